/*
 * Decides on each run whether the user must accept the agreement before the SDK starts and
 * permissions are checked. Progress is kept in activity.agreementState, which run reads first and
 * then sets. The stored answer is read from the DataStore through AgreementFlow on the IO
 * dispatcher. If it is not accepted, UserAgreementDialog is shown; otherwise, or once the user
 * agrees, initSDK and checkPermissions run in that order.
 */
package app.main.coroutine

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.agreement.UserAgreementDialog
import storage.dataStore
import com.evradex.watermark.WmApp
import com.evradex.watermark.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 检查用户协议
 *
 */
class AgreementCheckJob(private val activity: MainActivity) {

    suspend fun run() {
        // Mode -1 is set while the agreement dialog is open, so a second run does nothing; mode 1
        // only checks the permissions again.
        if (activity.agreementState == -1) return

        if (activity.agreementState == 1) {
            activity.checkPermissions(false)
            return
        }
        // Only the stored value 1 counts as accepted; a missing key gives null, so the dialog is
        // shown.
        val key = intPreferencesKey("user_agreement")
        val agreement = withContext(Dispatchers.IO) {
            val dataStore = activity.dataStore
            // first() takes the current preferences snapshot and then stops collecting, so the
            // read ends instead of following later changes.
            AgreementFlow(dataStore.data, key).first()
        }
        if (agreement != 1) {
            // Set before the dialog is shown so that a run during the dialog returns early.
            activity.agreementState = -1
            val dialog = UserAgreementDialog()
            dialog.onAgreeListener = Runnable {
                activity.agreementState = 1
                (activity.application as WmApp).initSDK()
                activity.checkPermissions(false)
            }
            // Refusing closes the activity, so the SDK is not initialised and permissions are not
            // checked.
            dialog.onRefuseListener = Runnable { activity.finish() }
            dialog.showDialog()
        } else {
            activity.agreementState = 1
            (activity.application as WmApp).initSDK()
            activity.checkPermissions(false)
        }
    }

    /**
     * Maps each preferences snapshot to the int stored under key, or null when the key is absent.
     */
    class AgreementFlow(
        private val source: Flow<Preferences>,
        private val key: Preferences.Key<Int>
    ) : Flow<Int?> {

        override suspend fun collect(collector: FlowCollector<Int?>) {
            source.collect(object :
                FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector.emit(value[key])
                }
            })
        }
    }
}
