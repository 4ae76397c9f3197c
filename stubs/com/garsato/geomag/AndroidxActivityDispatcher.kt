package com.garsato.geomag

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import kotlin.random.Random

// Stand-in for AndroidX activity's result registry (ComponentActivity, ActivityResultRegistry,
// RequestMultiplePermissions, ActivityResult), core-splashscreen's keep-on-screen condition and
// BundleCompat, under the names the recovered code calls. Permissions are asked of the platform Activity.

/** ActivityResultRegistryOwner. */
interface ResultRegistryOwner

/** ComponentActivity: its registry asks the platform for permissions and takes the answer back. */
open class BaseComponentActivity : Activity(), ResultRegistryOwner {
    @JvmField
    val resultRegistry: ResultRegistry = object : ResultRegistry() {
        // Always asks the platform, even when every permission is already held.
        // ComponentActivity's registry first checks the contract's synchronous result and answers
        // such a request without asking.
        override fun onLaunch(requestCode: Int, contract: RequestPermissionsContract, input: Any?) {
            @Suppress("UNCHECKED_CAST")
            requestPermissions(input as Array<String>, requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val data = Intent()
            .putExtra(RequestPermissionsContract.EXTRA_PERMISSIONS, permissions)
            .putExtra(RequestPermissionsContract.EXTRA_GRANT_RESULTS, grantResults)
        resultRegistry.dispatchResult(requestCode, RESULT_OK, data)
    }
}

/** ActivityResultRegistry: request codes, callbacks and results kept by key. */
abstract class ResultRegistry {
    @JvmField val rcToKey = LinkedHashMap<Int, String>()
    @JvmField val keyToRc = LinkedHashMap<String, Int>()
    @JvmField val keyToCallback = LinkedHashMap<String, CallbackEntry>()
    @JvmField val launchedKeys = ArrayList<String>()
    @JvmField val parsedPendingResults = LinkedHashMap<String, Any?>()
    @JvmField val pendingResults = Bundle()

    abstract fun onLaunch(requestCode: Int, contract: RequestPermissionsContract, input: Any?)

    /** Hands a result to its launched callback, or keeps it until one registers. */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = rcToKey[requestCode] ?: return false
        val entry = keyToCallback[key]
        if (entry != null && key in launchedKeys) {
            entry.callback.onResult(entry.contract.parseResult(data, resultCode))
            launchedKeys.remove(key)
        } else {
            parsedPendingResults.remove(key)
            pendingResults.putParcelable(key, ActivityResultData(resultCode, data))
        }
        return true
    }
}

class CallbackEntry(@JvmField val callback: CallbackAdapter, @JvmField val contract: RequestPermissionsContract)

/** RequestMultiplePermissions (kind 0): the answer as each permission with whether it was granted. */
class RequestPermissionsContract(@JvmField val kind: Int) {
    fun parseResult(intent: Intent?, resultCode: Int): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: return emptyMap()
        val grants = intent.getIntArrayExtra(EXTRA_GRANT_RESULTS) ?: return emptyMap()
        return permissions.zip(grants.map { it == PackageManager.PERMISSION_GRANTED }).toMap()
    }

    companion object {
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}

/** ActivityResult; IntentResult is the same under the name ParcelableFactory makes. */
open class ActivityResultData(@JvmField val resultCode: Int, @JvmField val data: Intent?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeTypedObject(data, flags)
    }

    companion object {
        @JvmField val CREATOR = ParcelableFactory(0)
    }
}

/** The registry's next request code: a random one from 0x10000 up. */
object RequestCodeSupplier : () -> Int {
    override fun invoke() = Random.nextInt(Int.MAX_VALUE - 0x10000 + 1) + 0x10000
}

class RepeatSupplier : (Int) -> Int {
    override fun invoke(previous: Int) = RequestCodeSupplier()
}

object BundleAccess {
    /**
     * Always calls the typed getParcelable, which Bundle has only from API 33. BundleCompat falls
     * back to the untyped call with a class check on older versions.
     */
    @JvmStatic
    fun <T> getParcelable(bundle: Bundle, key: String, type: Class<T>): T? = bundle.getParcelable(key, type)
}

/** core-splashscreen's condition; install holds the content's frames while it is true. */
fun interface KeepScreenCondition {
    fun shouldKeepOnScreen(): Boolean

    companion object {
        @JvmStatic
        fun install(content: View, condition: KeepScreenCondition) {
            content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (condition.shouldKeepOnScreen()) return false
                    // Only holds and releases frames. core-splashscreen also hands its splash view
                    // to any exit-animation listener at this point, which this stub never does.
                    content.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }
}
