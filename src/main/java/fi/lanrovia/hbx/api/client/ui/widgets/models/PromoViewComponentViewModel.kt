/*
 * Builds a component's promo list by querying the media API for programs and, when a resource flag
 * allows, for recordings and VOD too, each filtered by the component's settings. The init block
 * starts each fetch as a deferred job in viewModelScope and passes the job list, with this view
 * model, to LoadPromoSuspendLambda. Each fetch goes through fetchItems, which may add an access
 * term and then collects all results into one flat list. The component is read lazily, so
 * componentViewModel must hold one by the time the first fetch builds its filter.
 */
package fi.lanrovia.hbx.api.client.ui.widgets.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.promo.LoadPromoSuspendLambda
import fi.lanrovia.hbx.api.client.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.xrtv.HbxItem
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.CategoryTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.ProviderTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

class PromoViewComponentViewModel(application: Application, private val componentViewModel: ComponentViewModel) : AndroidViewModel(application), KoinComponent {

  /**
   * Resolved through Koin on first use; it supplies the list transform that turns results into the
   * media class each fetch expects.
   */
  private val transformFactory by inject<HalResourceTransformFactory>()
  /**
   * Read on first use inside a fetch, not at construction; the !! throws if componentViewModel
   * holds no component by then.
   */
  private val component by lazy { componentViewModel.mutableComponent.value!! }
  /**
   * Internal so code in this module can publish results, while observers get only the read-only
   * promoItemsStateFlow below.
   */
  internal val mutablePromoItems: MutableStateFlow<List<HalResource>> = MutableStateFlow(listOf())
  val promoItemsStateFlow: StateFlow<List<HalResource>> = mutablePromoItems.asStateFlow()

  init {
    // The order of the list sets the order of the items: programs first, then recordings, then
    // VOD. The results are joined in this order once all have finished, so it does not matter
    // which fetch finishes first.
    val jobList = buildList<Deferred<List<HalResource>>> {
      // Programs run on Dispatchers.Default; the two jobs below use viewModelScope's own
      // dispatcher.
      add(viewModelScope.async(Dispatchers.Default) { initPrograms() })

      // When this resource flag is false, the list holds only the programs job.
      if (getApplication<Application>().applicationContext.resources.getBoolean(R.bool.uses_demo_filters_in_promo_view_pager)) {
        add(viewModelScope.async { initRecordings() })
        add(viewModelScope.async { initVod() })
      }
    }

    viewModelScope.launch {
      LoadPromoSuspendLambda(this@PromoViewComponentViewModel, jobList)(this)
    }
  }

  private suspend fun initPrograms(): List<HalResource> {
    val filter = MediaQueryFilter().apply {
      view = MediaQueryFilter.MediaView.FULL
      profile = MediaProfileTerm.PROGRAM
      orderByTerm = OrderTerm.OLDEST.term
      limit = 10
      // The setting must be a String or the cast throws; all three fetches build the same category
      // term.
      if (component.settingsMap.containsKey("selectedCategories")) addTerm(CategoryTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(component.settingsMap["selectedCategories"] as String, "ct-")))
    }

    return fetchItems(filter, transformFactory.getListTransformForClass(ProgramMedia::class))
  }

  private suspend fun initRecordings(): List<HalResource> {
    val filter = MediaQueryFilter().apply {
      view = MediaQueryFilter.MediaView.FULL
      profile = MediaProfileTerm.RECORDING
      orderByTerm = OrderTerm.LATEST.toString()
      limit = 10
      if (component.settingsMap.containsKey("selectedCategories")) addTerm(CategoryTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(component.settingsMap["selectedCategories"] as String, "ct-")))
    }

    return fetchItems(filter, transformFactory.getListTransformForClass(RecordingProgramMedia::class))
  }

  private suspend fun initVod(): List<HalResource> {
    val filter = MediaQueryFilter().apply {
      view = MediaQueryFilter.MediaView.FULL
      profile = MediaProfileTerm.VIDEO_ON_DEMAND
      if (component.settingsMap.containsKey("selectedCategories")) addTerm(CategoryTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(component.settingsMap["selectedCategories"] as String, "ct-")))
      if (component.settingsMap.containsKey("selectedProviders")) addTerm(ProviderTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(component.settingsMap["selectedProviders"] as String, "pv-")))
      // VOD sets no limit and takes its order only from the optional order setting, unlike
      // programs and recordings.
      if (component.settingsMap.containsKey("order")) addTerm(OrderTerm.of(component.settingsMap["order"] as String))
    }

    return fetchItems(filter, transformFactory.getListTransformForClass(VodMedia::class))
  }

  private suspend fun <T : HalResource> fetchItems(filter: MediaQueryFilter, transform: ListTransform<T>): List<HalResource> {
    // Checked on every fetch, so the access term also applies to programs and recordings, not only
    // to VOD.
    if (getApplication<Application>().applicationContext.resources.getBoolean(R.bool.show_only_playable_vod)) {
      filter.setAccessTerm("open service", "should")
    }
    // toList waits for the flow to complete, and flatten joins the lists it emitted, so lists of 4
    // and 3 items give one list of 7.
    return HalAPI.postHalBuilderTransformed(filter.toString(), transform, 2).toList().flatten()
  }
}
