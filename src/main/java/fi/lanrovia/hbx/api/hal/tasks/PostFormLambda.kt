/*
 * Posts at most one intent form through a new HalReader and keeps its representation, falling back
 * to the reader's error representation when none came back.
 */
package fi.lanrovia.hbx.api.hal.tasks

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

suspend fun PostFormAsyncHalContentTask.postForms(vararg forms: IntentForm?) = let {
    mHalReader = HalReader(HalAPI.XRTV_REALM)
    forms.firstOrNull()?.also {
        // A non-null first form followed by any other entries throws IllegalStateException before
        // anything is sent.
        check(forms.size <= 1) { "Only one form may be posted at a single time" }
        mIntentForm = it
        taskRR = mHalReader.sendForm(it)
    }
    lastResponseCode = mHalReader.responseCode
    if (taskRR == null) taskRR = mHalReader.errorResponseRR
}
