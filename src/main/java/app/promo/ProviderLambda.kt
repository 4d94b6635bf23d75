/*
 * Gathers many unrelated zero-argument producers behind one Function0. invoke switches on
 * constructorId, casts target to the type that branch expects, and returns whatever the branch
 * builds or reads. Branches cover view model lookups, Koin parameter holders, fresh iterators over
 * arrays and sequences, annotation-argument maps and scopes for Kotlin reflection, and delegates
 * or services built from an activity or fragment. Nothing is cached, so each call computes again,
 * and branches 2 and 19 also have side effects. Any id of 29 or more falls to the type-alias
 * branch, and a target of the wrong type throws ClassCastException.
 */
package app.promo

import androidx.activity.result.ActivityResultCallerLauncher
import androidx.activity.result.`ActivityResultCallerLauncher$resultContract$2$1`
import androidx.lifecycle.CoroutineLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.room.SharedSQLiteStatement
import fi.lanrovia.hbx.api.client.ui.HomeActivity
import fi.lanrovia.hbx.api.client.ui.widgets.PromoViewComponent
import fi.lanrovia.hbx.api.client.ui.widgets.models.PromoViewComponentViewModel
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessBottomSheetDialogFragment
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.hal.ui.LoginActivity
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegateImpl
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import fi.lanrovia.hbx.mediaplayer.util.Security
import io.ktor.http.parsing.GrammarBuilder
import io.ktor.http.parsing.maybe
import java.util.ArrayList
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.Jsr305Settings
import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaRetentionAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaTargetAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.JvmPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.listOfNonEmptyScopes
import kotlin.time.AbstractLongTimeSource
import net.openid.appauth.AuthorizationService
import org.koin.androidx.viewmodel.parameter.AndroidParametersHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Provider whose produced value is chosen by [constructorId].
 */
class ProviderLambda(
    @JvmField val target: Any,
    @JvmField val constructorId: Int
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        return when (constructorId) {
            0 -> {
                (target as PromoViewComponentViewModel).componentSource.component
            }

            1 -> {
                val descriptor = target as BuiltInAnnotationDescriptor
                // Looks up the built-in class for the descriptor's fqName through a, and returns
                // that class's default type.
                descriptor.a.getBuiltInClassByFqName(descriptor.fqName).defaultType
            }

            2 -> {
                return run {
                    (target as CoroutineLiveData<*>).m = null
                    Unit
                }
            }

            3 -> {
                (target as ViewModelStoreOwner).savedStateHandlesVM
            }

            4 -> {
                (target as SharedSQLiteStatement).createNewStatement()
            }

            // Branches 5 to 10 and 16 each return a new iterator, so every call starts again at
            // the first element.
            5 -> {
                (target as Array<out Any>).iterator()
            }

            6 -> {
                (target as FloatArray).iterator()
            }

            7 -> {
                (target as DoubleArray).iterator()
            }

            8 -> {
                (target as BooleanArray).iterator()
            }

            9 -> {
                (target as CharArray).iterator()
            }

            10 -> {
                (target as Iterable<Any>).iterator()
            }

            11 -> {
                // The target is returned unchanged, and the cast only checks its type.
                target as AndroidParametersHolder
            }

            12 -> {
                // Wraps the launcher in the anonymous contract class, building a new instance per
                // call.
                `ActivityResultCallerLauncher$resultContract$2$1`(target as ActivityResultCallerLauncher<*>)
            }

            13 -> {
                val settings = target as Jsr305Settings
                // Builds the settings' text in fixed order: global level, then the migration level
                // if set, then one entry per annotation in map order. With descriptions x and y
                // and one entry "a.B" to z, the result is ["x", "under-migration:y", "@a.B:z"].
                val listBuilder = buildList {
                    add(settings.globalLevel.description)
                    val migrationLevel: ReportLevel? = settings.migrationLevel
                    if (migrationLevel != null) {
                        add("under-migration:" + migrationLevel.description)
                    }
                    for ((key, value) in settings.userDefinedLevelForSpecificAnnotation.entries) {
                        add("@$key:${value.description}")
                    }
                }
                listBuilder.toTypedArray()
            }

            14 -> {
                run {
                    val mapJavaRetentionArgument: ConstantValue<*>? = JavaAnnotationTargetMapper.mapJavaRetentionArgument((target as JavaRetentionAnnotationDescriptor).firstArgument)
                    // An argument that cannot be mapped gives an empty map, never null.
                    if (mapJavaRetentionArgument != null) {
                        mapOf(
                            JavaAnnotationMapper.RETENTION_ANNOTATION_VALUE to mapJavaRetentionArgument
                        )
                    } else null
                } ?: emptyMap<Any, Any>()
            }

            15 -> {
                run {
                    val descriptor: JavaAnnotationDescriptor = target as JavaTargetAnnotationDescriptor
                    val firstArgument: JavaAnnotationArgument? = descriptor.firstArgument
                    // An array argument maps all of its elements, and a single enum value is
                    // wrapped in a one-element list; any other argument kind, or null, ends as an
                    // empty map.
                    val mapJavaTargetArguments: ConstantValue<*>? = when {
                        (firstArgument is JavaArrayAnnotationArgument) -> {
                            JavaAnnotationTargetMapper.mapJavaTargetArguments((descriptor.firstArgument as JavaArrayAnnotationArgument).elements)
                        }

                        (firstArgument is JavaEnumValueAnnotationArgument) -> {
                            JavaAnnotationTargetMapper.mapJavaTargetArguments(listOf(descriptor.firstArgument as JavaEnumValueAnnotationArgument))
                        }

                        else -> null
                    }
                    if (mapJavaTargetArguments != null) {
                        mapOf(
                            JavaAnnotationMapper.TARGET_ANNOTATION_ALLOWED_TARGETS to mapJavaTargetArguments
                        )
                    } else null
                } ?: emptyMap<Any, Any>()
            }

            16 -> {
                (target as CharSequence).iterator()
            }

            // Returns the current raw reading of the time source.
            17 -> {
                (target as AbstractLongTimeSource).read()
            }

            18 -> {
                // Wraps the ChannelMode as the only entry of a Koin parameters holder.
                parametersOf(target as ChannelMode)
            }

            19 -> {
                // Runs the activity's back handling and then always yields true.
                run {
                    (target as HomeActivity).onBackPressed()
                    true
                }
            }

            20 -> {
                parametersOf((target as PromoViewComponent).componentViewModel)
            }

            21 -> {
                // The activity passes callbackContext, while the two fragment branches use
                // requireContext(), which throws IllegalStateException when the fragment is not
                // attached.
                PlaybackStarterDelegate((target as DataAccessActivity).callbackContext)
            }

            22 -> {
                PlaybackStarterDelegate((target as DataAccessBottomSheetDialogFragment).requireContext())
            }

            23 -> {
                PlaybackStarterDelegate((target as DataAccessFragment).requireContext())
            }

            24 -> {
                // Builds a new AuthorizationService for the login activity on every call.
                AuthorizationService(target as LoginActivity)
            }

            25 -> {
                // Passes the provision delegate's context to Security.getSerial and returns its
                // result unchanged.
                Security.getSerial((target as ProvisionDelegateImpl).context)
            }

            26 -> {
                // For each binary class in b's map, asks the resolver reached through a for a
                // package-part scope and skips null results. The remaining scopes go through
                // listOfNonEmptyScopes and are returned as an array.
                run {
                    val scope = target as JvmPackageScope
                    val iterable: Iterable<KotlinJvmBinaryClass> = scope.b.binaryClasses.values
                    val arrayList = ArrayList<MemberScope>()
                    for (element in iterable) {
                        val createKotlinPackagePartScope = scope.a.components.deserializedDescriptorResolver.createKotlinPackagePartScope(scope.b, element)
                        if (createKotlinPackagePartScope != null) {
                            arrayList.add(createKotlinPackagePartScope)
                        }
                    }
                    listOfNonEmptyScopes(arrayList).toTypedArray()
                }
            }

            27 -> {
                target as ParametersHolder
            }

            28 -> {
                // Target is a grammar-building lambda run against a fresh GrammarBuilder, and the
                // built grammar is wrapped by maybe.
                run {
                    val builder = GrammarBuilder()
                    (target as (GrammarBuilder) -> Unit).invoke(builder)
                    maybe(builder.build())
                }
            }

            else -> {
                (target as AbstractTypeAliasDescriptor).getTypeAliasConstructors()
            }
        }
    }
}
