@file:Suppress("UNCHECKED_CAST")

package df

import a7.i_2
import a7.w0_2
import a7.y0_2
import ai.impo.android.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface
import assets.AssetCipher
import assets.AssetException
import assets.AssetFormatException
import assets.AssetNotFoundException
import assets.AssetPaths
import assets.AssetSource
import assets.BytesAsset
import app.intelligence.Concept
import assets.FileAsset
import app.intelligence.HalfFloats
import assets.TaxonomyFile
import assets.asMap
import assets.assetJson
import assets.parsePlainValue
import assets.plainJson
import assets.toPlainValue
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Tasks
import d7.o0_2
import h7.c0_2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL11
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import jc.f0_2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import messaging.InvalidMessageException
import messaging.SavedMessage
import messaging.messageJson
import o7.a0_2
import qe.e1_2
import qe.h0_2
import qe.j0_2
import qe.j1_2
import qe.k0_2
import w.h2_2
import w.m2_2

/**
 * Shared holder for several independent helpers. Each constructor fills the
 * fields [a] to [f] that the methods of its helper read back.
 */
class v_2 : d_2 {
   @JvmField var a: Any? = null
   @JvmField var b: Any? = null
   @JvmField var c: Any? = null
   @JvmField var d: Any? = null
   @JvmField var e: Any? = null
   @JvmField var f: Any? = null

   constructor(assets: v_2) {
      val bytes = assets.readAssetBytes("resources/photo-object-taxonomy-v3.json")
      val taxonomy = try {
         assetJson.decodeFromString(TaxonomyFile.serializer(), String(bytes, Charsets.UTF_8))
      } catch (ex: Exception) {
         // Decode failures are rewrapped with the asset path. Read errors from readAssetBytes
         // propagate as they are.
         throw AssetFormatException("resources/photo-object-taxonomy-v3.json: ${ex.message}")
      }
      val aliases = taxonomy.aliases
      // A concept's index is its position in taxonomy.entries. indexById, indexByTerm,
      // indicesByGroup and ancestors all store these positions.
      val concepts = taxonomy.entries.mapIndexed { index, entry ->
         Concept(
            index,
            entry.id,
            entry.label,
            entry.category,
            entry.description,
            entry.synonyms,
            entry.parents,
            entry.tags,
         )
      }
      a = concepts
      val indexById = HashMap<String, Int>(concepts.size * 2)
      for (concept in concepts) {
         indexById[concept.id] = concept.index
      }
      b = indexById
      e = aliases
      val indexByTerm = HashMap<String, MutableList<Int>>()
      for (concept in concepts) {
         // The label and synonyms are joined into one term list. Terms that normalize to empty are
         // skipped below, and a term shared by several concepts maps to all of their indices.
         val terms = (listOf(concept.label) + concept.synonyms).map { AssetSource.normalize(it) }.toSet()
         for (term in terms) {
            if (term.isEmpty()) {
               continue
            }
            indexByTerm.getOrPut(term) { ArrayList() }.add(concept.index)
         }
      }
      c = indexByTerm
      val indicesByGroup = HashMap<String, MutableList<Int>>()
      for (group in taxonomy.groups) {
         val memberIndices = ArrayList<Int>()
         for (member in group.members) {
            // Group members go through aliases first. Unknown members are dropped, a group with no
            // known members is left out, and groups whose names normalize alike are merged.
            val index = indexById[aliases[member] ?: member]
            if (index != null) {
               memberIndices.add(index)
            }
         }
         if (memberIndices.isNotEmpty()) {
            indicesByGroup.getOrPut(AssetSource.normalize(group.name)) { ArrayList() }.addAll(memberIndices)
         }
      }
      d = indicesByGroup
      val resolved = arrayOfNulls<List<Int>>(concepts.size)
      val ancestors = ArrayList<List<Int>>(concepts.size)
      for (i in 0 until concepts.size) {
         // Each top-level call starts with an empty visiting set. Concepts already resolved come
         // straight from the resolved cache.
         ancestors.add(resolveGroup(resolved, taxonomy, indexById, i, HashSet()))
      }
      f = ancestors
   }

   constructor(component: c_2<*>, delegate: d_2) {
      val directInterfaces = HashSet<t<*>>()
      val providerInterfaces = HashSet<t<*>>()
      val deferredInterfaces = HashSet<t<*>>()
      val setDirectInterfaces = HashSet<t<*>>()
      val setProviderInterfaces = HashSet<t<*>>()
      // Injection 0 is direct, 2 is deferred, any other value is provider. Within direct and
      // provider, type 2 marks a set dependency.
      for (dependency in component.c as Set<l_2>) {
         val injection = dependency.c
         val type = dependency.b
         val anInterface = dependency.a
         if (injection == 0) {
            if (type == 2) {
               setDirectInterfaces.add(anInterface)
            } else {
               directInterfaces.add(anInterface)
            }
         } else if (injection == 2) {
            deferredInterfaces.add(anInterface)
         } else if (type == 2) {
            setProviderInterfaces.add(anInterface)
         } else {
            providerInterfaces.add(anInterface)
         }
      }
      // When component.g is non-empty, bg.b_2 becomes requestable as a direct dependency even
      // though it was not declared.
      if (!(component.g as Set<*>).isEmpty()) {
         directInterfaces.add(t.a(bg.b_2::class.java))
      }
      a = Collections.unmodifiableSet(directInterfaces)
      b = Collections.unmodifiableSet(providerInterfaces)
      c = Collections.unmodifiableSet(deferredInterfaces)
      d = Collections.unmodifiableSet(setDirectInterfaces)
      e = Collections.unmodifiableSet(setProviderInterfaces)
      f = delegate
   }

   constructor(variant: Int) {
      when (variant) {
         9 -> {
            a = AtomicBoolean(false)
            b = CountDownLatch(1)
            f = "PublicSuffixDatabase.list"
         }
         else -> {
            a = intArrayOf(
               R.drawable.abc_textfield_search_default_mtrl_alpha,
               R.drawable.abc_textfield_default_mtrl_alpha,
               R.drawable.abc_ab_share_pack_mtrl_alpha,
            )
            b = intArrayOf(
               R.drawable.abc_ic_commit_search_api_mtrl_alpha,
               R.drawable.abc_seekbar_tick_mark_material,
               R.drawable.abc_ic_menu_share_mtrl_alpha,
               R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
               R.drawable.abc_ic_menu_cut_mtrl_alpha,
               R.drawable.abc_ic_menu_selectall_mtrl_alpha,
               R.drawable.abc_ic_menu_paste_mtrl_am_alpha,
            )
            c = intArrayOf(
               R.drawable.abc_textfield_activated_mtrl_alpha,
               R.drawable.abc_textfield_search_activated_mtrl_alpha,
               R.drawable.abc_cab_background_top_mtrl_alpha,
               R.drawable.abc_text_cursor_material,
               R.drawable.abc_text_select_handle_left_mtrl,
               R.drawable.abc_text_select_handle_middle_mtrl,
               R.drawable.abc_text_select_handle_right_mtrl,
            )
            d = intArrayOf(
               R.drawable.abc_popup_background_mtrl_mult,
               R.drawable.abc_cab_background_internal_bg,
               R.drawable.abc_menu_hardkey_panel_mtrl_mult,
            )
            e = intArrayOf(R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material)
            f = intArrayOf(
               R.drawable.abc_btn_check_material,
               R.drawable.abc_btn_radio_material,
               R.drawable.abc_btn_check_material_anim,
               R.drawable.abc_btn_radio_material_anim,
            )
         }
      }
   }

   constructor(directory: File) {
      a = directory
      b = Mutex()
      c = LinkedHashMap<Pair<String, String?>, List<SavedMessage>>()
      d = LinkedHashMap<Pair<String, String?>, List<JsonElement>>()
      e = LinkedHashSet<Pair<String, String?>>()
      f = LinkedHashSet<Pair<String, String?>>()
   }

   constructor(
      root: File,
      keyProvider: () -> Map<String, ByteArray> = { emptyMap() },
      overlayRoots: List<File> = emptyList(),
   ) {
      a = root
      b = keyProvider
      c = overlayRoots
      val roots = listOf(root) + overlayRoots
      d = roots
      var layout: Map<String, String>? = null
      // The first root whose layout.json parses to a map is used, and its non-string values are
      // dropped. A file that parses to something else does not stop the search.
      for (dir in roots) {
         val layoutFile = File(dir, "geography/layout.json")
         if (!layoutFile.isFile) {
            continue
         }
         layout = asMap(parsePlainValue(layoutFile.readBytes()))
            ?.entries
            ?.mapNotNull { (key, value) -> (value as? String)?.let { Pair(key as String, it) } }
            ?.toMap()
         if (layout != null) {
            break
         }
      }
      e = layout ?: emptyMap<String, String>()
      val variants = HashMap<String, String>()
      for (base in AssetPaths.variantBases) {
         val variant = "$base-b"
         roots.any { File(it, base).isDirectory }
         // A base is remapped to "<base>-b" only when some root actually has that directory.
         if (roots.any { File(it, variant).isDirectory }) {
            variants[base] = variant
         }
      }
      f = variants
   }

   constructor(
      codecInfo: m7.p_2,
      mediaFormat: MediaFormat,
      format: a7.v_2,
      surface: Surface?,
      crypto: MediaCrypto?,
      codecController: kg.g_2?,
   ) {
      a = codecInfo
      b = mediaFormat
      c = format
      d = surface
      e = crypto
      f = codecController
   }

   constructor(view: WeakReference<kn.b_2>) {
      a = view
   }

   constructor(
      app: we.f_2,
      metadata: b2.k_2,
      userAgentProvider: eg.b_2<*>,
      heartBeatProvider: eg.b_2<*>,
      installations: fg.e_2,
   ) {
      app.a()
      val context = app.a
      val rpc = Rpc(context)
      a = app
      b = metadata
      c = rpc
      d = userAgentProvider
      e = heartBeatProvider
      f = installations
   }

   constructor(period: w0_2) {
      a = period
      b = e1_2.g
      c = j1_2.n
   }

   @Throws(AssetException::class)
   fun readJsonMap(relativePath: String): Map<*, *> {
      var value: Serializable? = null
      try {
         val bytes = readAssetBytes(relativePath)
         value = toPlainValue(plainJson.parseToJsonElement(String(bytes, Charsets.UTF_8))) as Serializable?
      } catch (ex: AssetException) {
         throw ex
      } catch (ex: Exception) {
         // Unparsable content is reported as a format error below.
      }
      // Missing-asset errors pass through unchanged. Unparsable JSON and JSON that is not an
      // object both become a format error for this path.
      return asMap(value) ?: throw AssetFormatException(relativePath)
   }

   @Throws(IOException::class)
   fun openPublicSuffixSource(): cm.u_2 {
      val platform = ul.e_2.a as ul.d_2?
      val context = platform?.b()
      val manager = context?.assets
      if (manager == null) {
         // A null Build.FINGERPRINT marks a plain JVM test without Robolectric, which gets a more
         // specific message.
         if (Build.FINGERPRINT == null) {
            throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
         }
         throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
      }
      val stream = manager.open(f as String)
      return cm.b_2.g(stream)
   }

   suspend fun getMessage(accountId: String, threadId: String?): SavedMessage? = (b as Mutex).withLock {
      readMessage(accountId, threadId)
   }

   suspend fun getMessages(accountId: String, threadId: String?): List<SavedMessage> = (b as Mutex).withLock {
      listMessages(accountId, threadId)
   }

   @Throws(IOException::class, AssetNotFoundException::class)
   fun openResource(relativePath: String): AssetSource {
      val file = resolveFile(relativePath)
      if (!file.isFile) {
         throw AssetNotFoundException(relativePath)
      }
      val candidate = resolveFile(relativePath)
      if (candidate.isFile) {
         val header = ByteArray(8)
         val read = FileInputStream(candidate).use { stream -> stream.read(header) }
         // A file starting with the cipher header, judged from up to 8 leading bytes, is read and
         // decrypted fully into memory. Other files are served straight from disk.
         if (read > 5 && AssetCipher.hasHeader(header.copyOf(read))) {
            return BytesAsset(readAssetBytes(relativePath))
         }
      }
      return FileAsset(file)
   }

   fun listMessages(accountId: String, threadId: String?): List<SavedMessage> {
      val cache = c as LinkedHashMap<Pair<String, String?>, List<SavedMessage>>
      val failedDeliveries = e as LinkedHashSet<Pair<String, String?>>
      val key = Pair(accountId, threadId)
      val file = File(a as File, "delivery-" + getMessageFile(accountId, threadId).name)
      val loaded = ArrayList<SavedMessage>()
      val unreadable = ArrayList<JsonElement>()
      try {
         val entries = if (file.exists()) {
            messageJson.parseToJsonElement(file.readText(Charsets.UTF_8)) as? JsonArray
               ?: throw IOException(LOAD_ERROR_MESSAGE)
         } else {
            JsonArray(emptyList())
         }
         for (element in entries) {
            val message = runCatching {
               messageJson.decodeFromJsonElement(SavedMessage.serializer(), element)
                  .takeIf { it.isPending && isValidMessage(it, accountId, threadId) }
            }.getOrNull()
            if (message == null) {
               unreadable.add(element)
               continue
            }
            loaded.add(message)
         }
         // The key leaves the failed set only after the whole file parsed as an array. d then
         // holds exactly the rejected entries. If parsing fails, d keeps its previous value for
         // this key.
         failedDeliveries.remove(key)
         (d as LinkedHashMap<Pair<String, String?>, List<JsonElement>>)[key] = unreadable
      } catch (ex: Exception) {
         failedDeliveries.add(key)
      }
      // associateBy keeps the first position of each id but the last value for it, so cached
      // copies override freshly loaded ones. Loaded [m1, m2] and cache [m2'] give [m1, m2'].
      val merged = (loaded + (cache[key] ?: emptyList())).associateBy { it.id }.values.toList()
      cache[key] = merged
      return merged
   }

   @Throws(IOException::class)
   fun readMessage(accountId: String, threadId: String?): SavedMessage? {
      val failedMessages = f as LinkedHashSet<Pair<String, String?>>
      val key = Pair(accountId, threadId)
      try {
         val file = getMessageFile(accountId, threadId)
         val message = if (!file.exists()) {
            null
         } else {
            messageJson.decodeFromString(SavedMessage.serializer(), file.readText(Charsets.UTF_8))
         }
         if (message != null && !isValidMessage(message, accountId, threadId)) {
            throw InvalidMessageException(LOAD_ERROR_MESSAGE, 0)
         }
         failedMessages.remove(key)
         return message
      } catch (ex: Exception) {
         failedMessages.add(key)
         throw IOException(LOAD_ERROR_MESSAGE, ex)
      }
   }

   @Throws(IOException::class)
   fun readPublicSuffixList() {
      try {
         val (publicSuffixes, exceptions) = cm.b_2.c(openPublicSuffixSource()).use { source ->
            val suffixes: cm.k_2 = source.k(source.readInt().toLong())
            val exceptionRules: cm.k_2 = source.k(source.readInt().toLong())
            Pair(suffixes, exceptionRules)
         }
         // Both lists are published together under this object's lock.
         synchronized(this) {
            c = publicSuffixes
            d = exceptions
         }
      } finally {
         (b as CountDownLatch).countDown()
      }
   }

   suspend fun getLoadError(accountId: String, threadId: String?): String? = (b as Mutex).withLock {
      val key = Pair(accountId, threadId)
      // An error is reported if the single-message read failed, the delivery read failed, or
      // rejected delivery entries are being kept.
      if (!(f as Set<*>).contains(key) &&
         !(e as Set<*>).contains(key) &&
         ((d as LinkedHashMap<Pair<String, String?>, List<JsonElement>>)[key] ?: emptyList()).isEmpty()
      ) {
         null
      } else {
         LOAD_ERROR_MESSAGE
      }
   }

   suspend fun clearAcceptedMessage(accountId: String, threadId: String?) {
      (b as Mutex).withLock {
         // Same guard as saving: a file that cannot be read or validated is kept, and its failure
         // stays recorded.
         readMessage(accountId, threadId)
         val file = getMessageFile(accountId, threadId)
         if (file.exists() && !file.delete()) {
            throw IOException("Could not clear accepted message")
         }
      }
   }

   suspend fun saveMessage(message: SavedMessage) {
      val directory = a as File
      (b as Mutex).withLock {
         val threadId = message.thread?.id
         // readMessage throws if the current file is unreadable or fails isValidMessage, so a bad
         // file is never replaced by this save.
         readMessage(message.accountId, threadId)
         directory.mkdirs()
         val file = getMessageFile(message.accountId, threadId)
         // Writing to a temp file, syncing, then atomically renaming means readers see either the
         // old or the new complete file. A crash can leave only the .tmp file, which remove() also
         // cleans up.
         val tempFile = File(directory, file.name + ".tmp")
         FileOutputStream(tempFile).use { stream ->
            val bytes = messageJson.encodeToString(SavedMessage.serializer(), message).toByteArray(Charsets.UTF_8)
            stream.write(bytes)
            stream.fd.sync()
         }
         // ATOMIC_MOVE throws rather than falling back to a copy when the file system cannot
         // rename atomically.
         Files.move(
            tempFile.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE,
         )
      }
   }

   suspend fun saveMessages(accountId: String, threadId: String?, messages: ArrayList<SavedMessage>) {
      val directory = a as File
      (b as Mutex).withLock {
         require(messages.all { it.accountId == accountId && it.thread?.id == threadId && it.isPending })
         val key = Pair(accountId, threadId)
         listMessages(accountId, threadId)
         // A delivery file that could not be parsed is never overwritten. Its original bytes stay
         // on disk until it reads cleanly.
         if ((e as Set<*>).contains(key)) {
            throw IOException(LOAD_ERROR_MESSAGE)
         }
         directory.mkdirs()
         val file = File(directory, "delivery-" + getMessageFile(accountId, threadId).name)
         val tempFile = File(directory, file.name + ".tmp")
         FileOutputStream(tempFile).use { stream ->
            // Entries that could not be read are written back unchanged ahead of the new messages.
            val unreadable = (d as LinkedHashMap<Pair<String, String?>, List<JsonElement>>)[key] ?: emptyList()
            val encoded = messages.map { messageJson.encodeToJsonElement(SavedMessage.serializer(), it) }
            // Entries that failed to decode or validate come first, unchanged, then the new
            // messages. Nothing unreadable is dropped by a save.
            val bytes = JsonArray(unreadable + encoded).toString().toByteArray(Charsets.UTF_8)
            stream.write(bytes)
            stream.fd.sync()
         }
         Files.move(
            tempFile.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE,
         )
         (c as LinkedHashMap<Pair<String, String?>, List<SavedMessage>>)[key] = messages
      }
   }

   @Throws(InterruptedException::class, ExecutionException::class)
   fun setDefaultAttributes(senderId: String, bundle: Bundle, includeApiKey: Boolean) {
      bundle.putString("scope", "*")
      bundle.putString("sender", senderId)
      bundle.putString("subtype", senderId)
      val app = a as we.f_2
      app.a()
      bundle.putString("gmp_app_id", app.c.b)
      bundle.putString("gmsv", Integer.toString((b as b2.k_2).d()))
      bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT))
      bundle.putString("app_ver", (b as b2.k_2).b())
      val metadata = b as b2.k_2
      // The version name is loaded lazily under the metadata lock, so concurrent callers load it
      // once.
      val appVersionName = synchronized(metadata) {
         if (metadata.e as String? == null) {
            metadata.g()
         }
         metadata.e as String?
      }
      bundle.putString("app_ver_name", appVersionName)
      val namedApp = a as we.f_2
      namedApp.a()
      val appName = namedApp.b
      val appNameHash = try {
         // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING.
         Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.toByteArray()), 11)
      } catch (ex: NoSuchAlgorithmException) {
         "[HASH-ERROR]"
      }
      bundle.putString("firebase-app-name-hash", appNameHash)
      if (includeApiKey) {
         val keyedApp = a as we.f_2
         keyedApp.a()
         bundle.putString("Goog-Api-Key", keyedApp.c.a)
      }
      // A missing or failed auth token is only logged, and the request goes on without that
      // header. Failures fetching appid below do propagate.
      try {
         val authToken = (Tasks.await((f as fg.d_2).d()) as fg.a_2).a
         if (!TextUtils.isEmpty(authToken)) {
            bundle.putString("Goog-Firebase-Installations-Auth", authToken)
         } else {
            Log.w("FirebaseMessaging", "FIS auth token is empty")
         }
      } catch (ex: ExecutionException) {
         Log.e("FirebaseMessaging", "Failed to get FIS auth token", ex)
      } catch (ex: InterruptedException) {
         Log.e("FirebaseMessaging", "Failed to get FIS auth token", ex)
      }
      bundle.putString("appid", Tasks.await((f as fg.d_2).c()) as String)
      bundle.putString("cliv", "fcm-25.1.3")
      val heartBeatInfo = (e as eg.b_2<*>).get() as cg.g_2?
      val userAgentPublisher = (d as eg.b_2<*>).get() as zg.b_2?
      if (heartBeatInfo != null && userAgentPublisher != null) {
         val controller = heartBeatInfo as cg.d_2
         val code = synchronized(controller) {
            val now = System.currentTimeMillis()
            val storage = controller.a.get() as cg.h_2
            // The heartbeat check and the store that records it are separate synchronized blocks
            // on storage. Both run under the controller lock, so the pair is not interleaved with
            // another caller using the same controller.
            val shouldSend = synchronized(storage) {
               storage.e(cg.h_2.b, now)
            }
            if (shouldSend) {
               synchronized(storage) {
                  val date = cg.h_2.b(System.currentTimeMillis())
                  storage.a.a(bb.c_2(storage, date))
               }
               3
            } else {
               1
            }
         }
         // The client headers are added only when a heartbeat was due and recorded, meaning code
         // 3.
         if (code != 1) {
            bundle.putString("Firebase-Client-Log-Type", Integer.toString(k4.a_2.b(code)))
            bundle.putString("Firebase-Client", userAgentPublisher.a())
         }
      }
   }

   fun start() {
      try {
         // Fields fill in order b, c, e, f. Any early return leaves the later ones unset, and
         // createSurface checks for that.
         val egl = EGLContext.getEGL() as EGL10
         b = egl
         val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
         c = display
         if (display === EGL10.EGL_NO_DISPLAY) {
            Log.e("MapLibreSurfaceView", "eglGetDisplay failed")
            return
         }
         val version = IntArray(2)
         if (!(b as EGL10).eglInitialize(display, version)) {
            Log.e("MapLibreSurfaceView", "eglInitialize failed")
            return
         }
         val view = (a as WeakReference<kn.b_2>).get()
         if (view == null) {
            e = null
            f = null
         } else {
            val config = view.n.chooseConfig(b as EGL10, c as EGLDisplay)
            e = config
            if (config == null) {
               Log.e("MapLibreSurfaceView", "failed to select an EGL configuration")
               return
            }
            f = view.r.createContext(b as EGL10, c as EGLDisplay, config)
         }
         val context = f as EGLContext?
         if (context == null || context === EGL10.EGL_NO_CONTEXT) {
            f = null
            Log.e("MapLibreSurfaceView", "createContext failed")
            return
         }
      } catch (ex: Exception) {
         Log.e("MapLibreSurfaceView", "createContext failed: ", ex)
      }
      // d is cleared after success or a caught exception, but not after the early returns.
      d = null
   }

   fun updateMediaPeriodTimelines(preferredTimeline: y0_2) {
      val builder: j0_2<a0_2, y0_2> = k0_2.a()
      val queue = b as h0_2<a0_2?>
      // With no queue, the three tracked periods e, f and d are each added once, skipping
      // duplicates. With a queue, every queued period is added, plus d if it is not queued.
      if (queue.isEmpty()) {
         addTimelineForMediaPeriodId(builder, e as a0_2?, preferredTimeline)
         if (f as a0_2? != e as a0_2?) {
            addTimelineForMediaPeriodId(builder, f as a0_2?, preferredTimeline)
         }
         if (d as a0_2? != e as a0_2? && d as a0_2? != f as a0_2?) {
            addTimelineForMediaPeriodId(builder, d as a0_2?, preferredTimeline)
         }
      } else {
         for (i in 0 until queue.size) {
            addTimelineForMediaPeriodId(builder, queue[i], preferredTimeline)
         }
         if (!queue.contains(d as a0_2?)) {
            addTimelineForMediaPeriodId(builder, d as a0_2?, preferredTimeline)
         }
      }
      c = builder.a(true)
   }

   /**
    * Every accessor below first checks the declared set for its kind and throws for anything
    * undeclared, then delegates to f.
    */
   override fun <T> a(qualified: t<T>): eg.b_2<T> {
      if (!(b as Set<*>).contains(qualified)) {
         throw an.c_2("Attempting to request an undeclared dependency Provider<$qualified>.", 0)
      }
      return (f as d_2).a(qualified)
   }

   override fun <T> b(anInterface: Class<T>): T {
      if (!(a as Set<*>).contains(t.a(anInterface))) {
         throw an.c_2("Attempting to request an undeclared dependency $anInterface.", 0)
      }
      val value = (f as d_2).b(anInterface)
      // bg.b_2 is the only type not returned straight from the delegate.
      if (anInterface != bg.b_2::class.java) {
         return value
      }
      value as bg.b_2
      return u_2() as T
   }

   override fun <T> c(anInterface: Class<T>): eg.b_2<T> {
      return a(t.a(anInterface))
   }

   override fun <T> d(qualified: t<T>): r_2<T> {
      if (!(c as Set<*>).contains(qualified)) {
         throw an.c_2("Attempting to request an undeclared dependency Deferred<$qualified>.", 0)
      }
      return (f as d_2).d(qualified)
   }

   override fun <T> e(qualified: t<T>): T {
      if (!(a as Set<*>).contains(qualified)) {
         throw an.c_2("Attempting to request an undeclared dependency $qualified.", 0)
      }
      return (f as d_2).e(qualified)
   }

   override fun <T> f(qualified: t<T>): eg.b_2<Set<T>> {
      if (!(e as Set<*>).contains(qualified)) {
         throw an.c_2("Attempting to request an undeclared dependency Provider<Set<$qualified>>.", 0)
      }
      return (f as d_2).f(qualified)
   }

   override fun <T> g(qualified: t<T>): Set<T> {
      if (!(d as Set<*>).contains(qualified)) {
         throw an.c_2("Attempting to request an undeclared dependency Set<$qualified>.", 0)
      }
      return (f as d_2).g(qualified)
   }

   fun addTimelineForMediaPeriodId(builder: j0_2<a0_2, y0_2>, mediaPeriodId: a0_2?, preferredTimeline: y0_2) {
      if (mediaPeriodId != null) {
         // The preferred timeline is used when it contains the period's uid. Otherwise the
         // previously stored timeline for that period is used, if any.
         if (preferredTimeline.b(mediaPeriodId.a) != -1) {
            builder.b(mediaPeriodId, preferredTimeline)
            return
         }
         val timeline = (c as j1_2<a0_2, y0_2>).get(mediaPeriodId)
         if (timeline != null) {
            builder.b(mediaPeriodId, timeline)
         }
      }
   }

   fun getConcept(id: String): Concept? {
      val indexById = b as HashMap<String, Int>
      // An alias redirects to its canonical id. Ids that are not aliases are looked up as given.
      val canonicalId = (e as Map<String, String>)[id]
      val index = indexById[canonicalId ?: id]
      if (index != null) {
         return (a as List<Concept>)[index]
      }
      return null
   }

   fun getConceptsNamed(named: String): List<Int> {
      val term = AssetSource.normalize(named)
      val indexByTerm = c as HashMap<String, List<Int>>
      val exact = indexByTerm[term]
      if (exact != null) {
         return exact
      }
      // Retry with runs of spaces collapsed to a single space.
      val collapsed = term.split(' ').filter { it.isNotEmpty() }.joinToString(" ")
      return indexByTerm[collapsed] ?: emptyList()
   }

   suspend fun getMessageCount(accountId: String): Int = (b as Mutex).withLock {
      val files = (a as File).listFiles().orEmpty()
      // Delivery files also end in .json, but they hold arrays. They fail to decode as a single
      // message and are not counted, and neither are unreadable files.
      files.filter { it.name.endsWith(".json") }.count { file ->
         val message = runCatching {
            messageJson.decodeFromString(SavedMessage.serializer(), file.readText(Charsets.UTF_8))
         }.getOrNull()
         message?.accountId == accountId
      }
   }

   fun createSurface(): Boolean {
      if (b as EGL10? == null) {
         Log.e("MapLibreSurfaceView", "egl not initialized")
         return false
      }
      if (c as EGLDisplay? == null) {
         Log.e("MapLibreSurfaceView", "eglDisplay not initialized")
         return false
      }
      if (e as EGLConfig? == null) {
         Log.e("MapLibreSurfaceView", "mEglConfig not initialized")
         return false
      }
      // Any previous window surface is unbound and destroyed before a new one is created.
      destroySurface()
      val view = (a as WeakReference<kn.b_2>).get()
      d = if (view != null) {
         view.s.createWindowSurface(b as EGL10, c as EGLDisplay, e as EGLConfig, view.holder)
      } else {
         null
      }
      val surface = d as EGLSurface?
      if (surface != null && surface !== EGL10.EGL_NO_SURFACE) {
         if (!(b as EGL10).eglMakeCurrent(c as EGLDisplay, surface, surface, f as EGLContext?)) {
            logEglError((b as EGL10).eglGetError(), "eglMakeCurrent")
            return false
         }
         return true
      }
      // Only EGL_BAD_NATIVE_WINDOW gets its own log line. Other failures just return false.
      if ((b as EGL10).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
         Log.e("MapLibreSurfaceView", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.")
      }
      return false
   }

   fun readAssetBytes(relativePath: String): ByteArray {
      val installedPath = remapPath(relativePath)
      val file = resolveFile(relativePath)
      val bytes = try {
         if (!file.isFile) {
            throw AssetNotFoundException(relativePath)
         }
         file.readBytes()
      } catch (ex: AssetException) {
         throw ex
      } catch (ex: Exception) {
         // Any other read failure, such as an I/O error, is reported as not found for this path.
         throw AssetNotFoundException(relativePath)
      }
      // Assets inside a pack are keyed by their path below the longest matching pack root.
      var pack: Pair<String, String>? = null
      var packRoot: String? = null
      for (root in AssetPaths.packRoots) {
         // The longest matching pack root wins. With roots "packs" and "packs/geo",
         // "packs/geo/x.bin" is keyed as "x.bin" under "packs/geo". Outside any pack, the key is
         // the file name alone.
         if (installedPath.startsWith("$root/") && root.length > (packRoot?.length ?: -1)) {
            packRoot = root
         }
      }
      if (packRoot != null) {
         pack = Pair(packRoot, installedPath.substring(packRoot.length + 1))
      }
      val assetName = pack?.second ?: installedPath.substringAfterLast('/')
      // The key provider is invoked on every read, so keys it returns later apply to later reads.
      return AssetCipher.decrypt(bytes, assetName, (b as () -> Map<String, ByteArray>).invoke())
   }

   @Throws(IOException::class)
   suspend fun remove(accountId: String) {
      val directory = a as File
      (b as Mutex).withLock {
         (c as LinkedHashMap<Pair<String, String?>, *>).keys.removeAll { it.first == accountId }
         (d as LinkedHashMap<Pair<String, String?>, *>).keys.removeAll { it.first == accountId }
         (e as LinkedHashSet<Pair<String, String?>>).removeAll { it.first == accountId }
         (f as LinkedHashSet<Pair<String, String?>>).removeAll { it.first == accountId }
         val deliveryFiles = directory.listFiles().orEmpty().filter { it.name.startsWith("delivery-") }
         // A delivery file is deleted only when every message in it belongs to this account. A
         // file holding any other account's message is kept whole, and unparsable files are
         // skipped.
         deliveryLoop@ for (file in deliveryFiles) {
            val messages = runCatching {
               messageJson.decodeFromString(ListSerializer(SavedMessage.serializer()), file.readText(Charsets.UTF_8))
            }.getOrNull() ?: continue
            for (message in messages) {
               if (message.accountId != accountId) {
                  continue@deliveryLoop
               }
            }
            if (file.exists() && !file.delete()) {
               throw IOException("Could not remove saved message delivery")
            }
         }
         val messageFiles = directory.listFiles().orEmpty().filter {
            // Leftover .json.tmp files from an interrupted save are matched too. They are deleted
            // only if they decode to this account's message.
            it.name.endsWith(".json") || it.name.endsWith(".json.tmp")
         }
         for (file in messageFiles) {
            val message = runCatching {
               messageJson.decodeFromString(SavedMessage.serializer(), file.readText(Charsets.UTF_8))
            }.getOrNull()
            if (message != null && message.accountId == accountId && file.exists() && !file.delete()) {
               throw IOException("Could not remove this account's pending messages")
            }
         }
      }
   }

   fun destroySurface() {
      val surface = d as EGLSurface?
      if (surface != null) {
         val noSurface = EGL10.EGL_NO_SURFACE
         if (surface !== noSurface) {
            (b as EGL10).eglMakeCurrent(c as EGLDisplay, noSurface, noSurface, EGL10.EGL_NO_CONTEXT)
            val view = (a as WeakReference<kn.b_2>).get()
            if (view != null) {
               view.s.destroySurface(b as EGL10, c as EGLDisplay, d as EGLSurface)
            }
            d = null
         }
      }
   }

   fun resolveFile(relativePath: String): File {
      val installedPath = remapPath(relativePath)
      // Roots are tried in order: the main root, then overlays. If none has the file, the path
      // under the main root is returned anyway, and callers check isFile.
      for (root in d as List<File>) {
         val candidate = File(root, installedPath)
         if (candidate.exists()) {
            return candidate
         }
      }
      return File(a as File, installedPath)
   }

   fun getMessageFile(accountId: String, threadId: String?): File {
      // The key is JSON-encoded as a two-element list, so ("a", null) and ("a", "null") give
      // different names, and a comma inside an id cannot shift the split. The name is the
      // 64-hex-char SHA-256 of that text plus ".json".
      val key = messageJson.encodeToString(
         ListSerializer(String.serializer().nullable),
         listOf(accountId, threadId),
      )
      val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
      val hash = digest.joinToString("") { "%02x".format(it) }
      return File(a as File, "$hash.json")
   }

   @Throws(AssetFormatException::class)
   fun readFloatArray(relativePath: String, expectedCount: Int?): FloatArray {
      val bytes = readAssetBytes(relativePath)
      if (bytes.size % 2 != 0) {
         throw AssetFormatException(relativePath)
      }
      // Two bytes per half-float: 6 bytes give 3 values.
      val count = bytes.size / 2
      if (expectedCount != null && expectedCount != count) {
         throw AssetFormatException("$relativePath: expected $expectedCount values, found $count")
      }
      return HalfFloats.decode(bytes)
   }

   fun <T> getDeferred(anInterface: Class<T>): r_2<T> {
      return d(t.a(anInterface))
   }

   fun getTintListForDrawableRes(context: Context, resId: Int): ColorStateList? {
      if (resId == R.drawable.abc_edit_text_material) {
         return f0_2.w(context, R.color.abc_tint_edittext)
      }
      if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
         return f0_2.w(context, R.color.abc_tint_switch_track)
      }
      if (resId == R.drawable.abc_switch_thumb_material) {
         val states = arrayOf(m2_2.b, m2_2.e, m2_2.f)
         val thumbColors = m2_2.d(context, R.attr.colorSwitchThumbNormal)
         val colors = if (thumbColors != null && thumbColors.isStateful) {
            intArrayOf(
               thumbColors.getColorForState(m2_2.b, 0),
               m2_2.c(context, R.attr.colorControlActivated),
               thumbColors.defaultColor,
            )
         } else {
            intArrayOf(
               m2_2.b(context, R.attr.colorSwitchThumbNormal),
               m2_2.c(context, R.attr.colorControlActivated),
               m2_2.c(context, R.attr.colorSwitchThumbNormal),
            )
         }
         return ColorStateList(states, colors)
      }
      if (resId == R.drawable.abc_btn_default_mtrl_shape) {
         return createButtonColorStateList(context, m2_2.c(context, R.attr.colorButtonNormal))
      }
      if (resId == R.drawable.abc_btn_borderless_material) {
         return createButtonColorStateList(context, 0)
      }
      if (resId == R.drawable.abc_btn_colored_material) {
         return createButtonColorStateList(context, m2_2.c(context, R.attr.colorAccent))
      }
      // Both spinner drawables skip the tables and take the spinner tint.
      if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
         if (arrayContains(b as IntArray, resId)) {
            return m2_2.d(context, R.attr.colorControlNormal)
         }
         if (arrayContains(e as IntArray, resId)) {
            return f0_2.w(context, R.color.abc_tint_default)
         }
         if (arrayContains(f as IntArray, resId)) {
            return f0_2.w(context, R.color.abc_tint_btn_checkable)
         }
         if (resId == R.drawable.abc_seekbar_thumb_material) {
            return f0_2.w(context, R.color.abc_tint_seek_thumb)
         }
         return null
      }
      return f0_2.w(context, R.color.abc_tint_spinner)
   }

   fun remapPath(relativePath: String): String {
      for ((prefix, replacement) in f as HashMap<String, String>) {
         // A prefix matches only whole path segments. With a "maps" entry, "maps/a.bin" becomes
         // "maps-b/a.bin" but "mapsx" is unchanged. Only the first matching entry in map iteration
         // order is applied.
         if (relativePath == prefix || relativePath.startsWith("$prefix/")) {
            return replacement + relativePath.substring(prefix.length)
         }
      }
      return relativePath
   }

   companion object {
      private const val LOAD_ERROR_MESSAGE =
         "Some saved messages could not be read. The original data is kept. You can still read available history. Reload saved messages before sending a new message."

      @JvmStatic
      fun isMatchingMediaPeriod(
         mediaPeriodId: a0_2,
         periodUid: Any?,
         isPlayingAd: Boolean,
         adGroupIndex: Int,
         adIndexInAdGroup: Int,
         nextAdGroupIndex: Int,
      ): Boolean {
         val uid = mediaPeriodId.a
         val groupIndex = mediaPeriodId.b
         if (uid != periodUid) {
            return false
         }
         // During an ad, group and ad index must both match. Outside an ad, only a content period
         // (group -1) whose next ad group matches counts.
         return isPlayingAd && groupIndex == adGroupIndex && mediaPeriodId.c == adIndexInAdGroup ||
            !isPlayingAd && groupIndex == -1 && mediaPeriodId.e == nextAdGroupIndex
      }

      @JvmStatic
      fun logEglError(error: Int, function: String) {
         // Unknown codes are printed in hex, so 12345 logs "0x3039".
         val message = when (error) {
            EGL10.EGL_SUCCESS -> "EGL_SUCCESS"
            EGL10.EGL_NOT_INITIALIZED -> "EGL_NOT_INITIALIZED"
            EGL10.EGL_BAD_ACCESS -> "EGL_BAD_ACCESS"
            EGL10.EGL_BAD_ALLOC -> "EGL_BAD_ALLOC"
            EGL10.EGL_BAD_ATTRIBUTE -> "EGL_BAD_ATTRIBUTE"
            EGL10.EGL_BAD_CONFIG -> "EGL_BAD_CONFIG"
            EGL10.EGL_BAD_CONTEXT -> "EGL_BAD_CONTEXT"
            EGL10.EGL_BAD_CURRENT_SURFACE -> "EGL_BAD_CURRENT_SURFACE"
            EGL10.EGL_BAD_DISPLAY -> "EGL_BAD_DISPLAY"
            EGL10.EGL_BAD_MATCH -> "EGL_BAD_MATCH"
            EGL10.EGL_BAD_NATIVE_PIXMAP -> "EGL_BAD_NATIVE_PIXMAP"
            EGL10.EGL_BAD_NATIVE_WINDOW -> "EGL_BAD_NATIVE_WINDOW"
            EGL10.EGL_BAD_PARAMETER -> "EGL_BAD_PARAMETER"
            EGL10.EGL_BAD_SURFACE -> "EGL_BAD_SURFACE"
            EGL11.EGL_CONTEXT_LOST -> "EGL_CONTEXT_LOST"
            else -> "0x" + Integer.toHexString(error)
         }
         Log.w("MapLibreSurfaceView", "$function failed: $message")
      }

      @JvmStatic
      fun isValidMessage(message: SavedMessage, accountId: String, threadId: String?): Boolean {
         val content = message.content
         val delivery = message.delivery
         if (message.accountId != accountId) {
            return false
         }
         if (message.thread?.id != threadId) {
            return false
         }
         // A delivery must point back at this message's id, live under "<accountId>/" and have a
         // non-negative sequence.
         if (delivery != null &&
            !(delivery.messageId == message.id && delivery.path.startsWith("$accountId/") && delivery.sequence >= 0)
         ) {
            return false
         }
         val sender = message.sender
         if (sender != null && (sender.id.isBlank() || sender.name.isBlank())) {
            return false
         }
         if (content != null && (content.body.isBlank() || content.encoding.isBlank() || content.kind.isBlank())) {
            return false
         }
         val attachment = message.attachment
         if (attachment != null && (attachment.name.isBlank() || attachment.size < 1)) {
            return false
         }
         // An accepted delivery needs the message to be pending or to still carry content. A
         // message with no delivery, or one in any other status, passes this last check.
         return delivery?.status != "accepted" || message.isPending || content != null
      }

      @JvmStatic
      fun setPorterDuffColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
         // Mutating first keeps the filter off other drawables that share this drawable's constant
         // state.
         val mutated = drawable.mutate()
         val filterMode = mode ?: w.t.b
         // Calls to h2_2.e are serialized on the w.t class lock.
         val filter: PorterDuffColorFilter = synchronized(w.t::class.java) {
            h2_2.e(color, filterMode)
         }
         mutated.colorFilter = filter
      }

      @JvmStatic
      fun resolveGroup(
         resolved: Array<List<Int>?>,
         taxonomy: TaxonomyFile,
         indexById: HashMap<String, Int>,
         index: Int,
         visiting: HashSet<Int>,
      ): List<Int> {
         // Results are memoized in resolved, so across the constructor's loop each concept's
         // parent chain is walked once.
         val cached = resolved[index]
         if (cached != null) {
            return cached
         }
         // A concept already on the current path is a cycle.
         if (!visiting.add(index)) {
            return emptyList()
         }
         val ancestors = ArrayList<Int>()
         for (parent in taxonomy.entries[index].parents) {
            val parentIndex = indexById[taxonomy.aliases[parent] ?: parent]
            // A concept naming itself as parent, or a parent id unknown even after alias lookup,
            // is skipped.
            if (parentIndex != null && parentIndex != index) {
               ancestors.add(parentIndex)
               ancestors.addAll(resolveGroup(resolved, taxonomy, indexById, parentIndex, visiting))
            }
         }
         visiting.remove(index)
         // The result is deduplicated and sorted by index, so two parents sharing a grandparent
         // list it once.
         val result = ancestors.toSet().sorted()
         resolved[index] = result
         return result
      }

      @JvmStatic
      fun arrayContains(array: IntArray, value: Int): Boolean {
         for (item in array) {
            if (item == value) {
               return true
            }
         }
         return false
      }

      @JvmStatic
      fun createButtonColorStateList(context: Context, baseColor: Int): ColorStateList {
         val highlight = m2_2.c(context, R.attr.colorControlHighlight)
         val disabled = m2_2.b(context, R.attr.colorButtonNormal)
         // ColorStateList picks the first matching state, so disabled must come before pressed and
         // focused. Pressed and focused share one color.
         val states = arrayOf(m2_2.b, m2_2.d, m2_2.c, m2_2.f)
         val pressed = k4.b_2.b(highlight, baseColor)
         val focused = k4.b_2.b(highlight, baseColor)
         return ColorStateList(states, intArrayOf(disabled, pressed, focused, baseColor))
      }

      @JvmStatic
      fun findMatchingMediaPeriod(player: i_2, queue: h0_2<a0_2>, playingPeriod: a0_2?, period: w0_2): a0_2? {
         val exoPlayer = player as c0_2
         val timeline = exoPlayer.z()
         val periodIndex = exoPlayer.w()
         // An empty timeline gives a null uid, which only matches periods whose uid is null.
         val periodUid: Any? = if (timeline.p()) null else timeline.l(periodIndex)
         val nextAdGroupIndex = if (!exoPlayer.F() && !timeline.p()) {
            timeline.f(periodIndex, period, false).b(o0_2.C(exoPlayer.x()) - period.e)
         } else {
            -1
         }
         for (i in 0 until queue.size) {
            val mediaPeriodId = queue[i]
            if (isMatchingMediaPeriod(mediaPeriodId, periodUid, exoPlayer.F(), exoPlayer.t(), exoPlayer.u(), nextAdGroupIndex)) {
               return mediaPeriodId
            }
         }
         // The playing period is a fallback only when the queue is empty.
         if (queue.isEmpty() && playingPeriod != null &&
            isMatchingMediaPeriod(playingPeriod, periodUid, exoPlayer.F(), exoPlayer.t(), exoPlayer.u(), nextAdGroupIndex)
         ) {
            return playingPeriod
         }
         return null
      }

      @JvmStatic
      fun createRatingBarDrawable(manager: h2_2, context: Context, dimenRes: Int): LayerDrawable {
         val size = context.resources.getDimensionPixelSize(dimenRes)
         val star = manager.c(context, R.drawable.abc_star_black_48dp)
         val halfStar = manager.c(context, R.drawable.abc_star_half_black_48dp)
         val background: BitmapDrawable
         val progress: BitmapDrawable
         // A bitmap star already at the target size is reused. Anything else is rendered into a
         // new size by size ARGB bitmap.
         if (star is BitmapDrawable && star.intrinsicWidth == size && star.intrinsicHeight == size) {
            background = star
            // progress is a separate drawable over the same bitmap, so its tile mode does not
            // change the background.
            progress = BitmapDrawable(star.bitmap)
         } else {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            star.setBounds(0, 0, size, size)
            star.draw(canvas)
            background = BitmapDrawable(bitmap)
            progress = BitmapDrawable(bitmap)
         }
         // Repeating horizontally lets one star bitmap tile across the bar's width. The half star
         // is not tiled.
         progress.setTileModeX(Shader.TileMode.REPEAT)
         val secondaryProgress: BitmapDrawable
         if (halfStar is BitmapDrawable && halfStar.intrinsicWidth == size && halfStar.intrinsicHeight == size) {
            secondaryProgress = halfStar
         } else {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            halfStar.setBounds(0, 0, size, size)
            halfStar.draw(canvas)
            secondaryProgress = BitmapDrawable(bitmap)
         }
         // Layer order and ids follow the progress bar convention: background, then secondary
         // progress, then progress on top.
         val layers = LayerDrawable(arrayOf<Drawable>(background, secondaryProgress, progress))
         layers.setId(0, android.R.id.background)
         layers.setId(1, android.R.id.secondaryProgress)
         layers.setId(2, android.R.id.progress)
         return layers
      }
   }
}
