/*
 * Stands in for the device keystore under the provider name "AndroidKeyStore". install registers a
 * JCA provider whose KeyStore and AES KeyGenerator services are the nested Store and Generator
 * classes. Both work on the one in-memory key map held by this object, so a key the generator
 * makes under its spec's alias is at once visible through the KeyStore. Keys outlast each KeyStore
 * instance and each load. install must run before any code asks the JCA for the "AndroidKeyStore"
 * type.
 */
package fi.lanrovia.hbx.api.testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The host's part of Android's "AndroidKeyStore" that Robolectric lacks: a JCA provider under
 * that name whose keys stay in memory, so EncryptedSharedPreferences encrypts as on a device.
 */
object AndroidKeyStoreHost {
    /**
     * Shared by every Store and Generator: an alias maps to its AES key, and a second key under
     * the same alias replaces the first.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // The provider is looked up by name, so calling install again, as each test's setup does,
        // keeps the first provider and the keys already in the map.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory Android keystore for tests") {
        init {
            // The JCA creates these services from the class names by reflection, so Store and
            // Generator need public no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No date is stored: an existing alias reports the time of the call.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Only secret keys are kept; any other Key fails this cast with ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * Loading and storing do nothing, so KeyStore.load(null), which the JCA needs before a
         * KeyStore can be used, just opens the shared map, and nothing is written out.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom) { this.random = random }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only a KeyGenParameterSpec is accepted; its alias and key size are used at
            // generation.
            spec = params as KeyGenParameterSpec
            random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom) = throw UnsupportedOperationException()
        override fun engineGenerateKey(): SecretKey {
            // Generating before the spec-taking engineInit fails with IllegalStateException.
            val spec = checkNotNull(spec) { "AndroidKeyStore keys need a KeyGenParameterSpec" }
            // A spec of 256 bits gives 256 / 8 = 32 random bytes.
            val bytes = ByteArray(spec.keySize / 8).also(random::nextBytes)
            // The key is filed under the spec's alias as it is returned; this is how a generated
            // key reaches the Store.
            return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
        }
    }
}
