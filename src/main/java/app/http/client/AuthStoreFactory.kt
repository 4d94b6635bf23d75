/*
 * Builds the encrypted SharedPreferences store for the auth file and recovers when its contents
 * cannot be decrypted. An AES-256-GCM master key is made first and reused for both attempts. If
 * the first open fails with AEADBadTagException, the backing XML file is deleted and the store is
 * created again empty, so any stored tokens are lost.
 */
package app.http.client

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.net.toFile
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import co.touchlab.kermit.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import javax.crypto.AEADBadTagException

object AuthStoreFactory {

    operator fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences {

        val masterKey = MasterKey
            .Builder(scope.get<Context>())
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Only AEADBadTagException is caught here; any other failure from create, including one
        // from the second create, reaches the Koin caller.
        return try {
            EncryptedSharedPreferences.create(
                scope.get<Context>(),
                "auth_store",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (exception: AEADBadTagException) {
            // The stored file can no longer be decrypted: delete it and create the store again.

            val file = scope.get<Context>().dataDir
                .let { Uri.fromFile(it) }
                .buildUpon()
                .appendPath("shared_prefs")
                .appendPath("auth_store.xml")
                .build()
                .toFile()

            // Android keeps the "auth_store" preferences in shared_prefs/auth_store.xml under the
            // data directory, which is the path built above.
            if (file.exists()) {
                Logger.w("DEBUG_AUTH", exception) { "Removing file:$file" }
                file.delete()
            }

            // Uses the same name, key and schemes as the first attempt, so later opens can read
            // the new file.
            EncryptedSharedPreferences.create(
                scope.get<Context>(),
                "auth_store",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }
}
