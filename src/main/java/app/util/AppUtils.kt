/*
 * Collects top-level helpers used across the app: host-name canonicalization with its own IPv6 and
 * IPv4 parsing, DNS name encoding and decoding, call notifications, alert dialogs, lazily created
 * shared executors and the Retrofit API client, plus small coroutine, collection and stream
 * utilities. canonicalizeHost sends any host containing a colon through decodeIpv6, which hands a
 * dotted suffix to decodeIpv4Suffix, and prints 16-byte results with inet6AddressToAscii. The
 * executor, mainExecutor and api getters build their instance on first access, store it in a
 * top-level nullable var and return that same instance afterwards. Most dialog helpers end in
 * showAlertDialog, and the reporting aliases all end in logError. The file-level suppressions let
 * the code call internal members of the coroutines library, such as DispatchedTask state access
 * and handleUncaughtCoroutineException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")
@file:JvmName("AppUtils")

package app.util

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.quickblox.core.helper.StringifyArrayList
import com.quickblox.core.model.QBEntity
import com.quickblox.sample.videochat.java.activities.CallActivity
import com.quickblox.users.model.QBUser
import com.bumptech.glide.RequestManager
import app.network.ChatApi
import app.network.DeviceHeaderInterceptor
import app.model.Avatar
import app.auth.SessionManager
import app.auth2.CredentialsManager
import dialog.AvatarInfoDialogFragment
import app.util3.BuyAvatarLauncher
import app.util3.BuyAvatarListener
import app.util3.BuyCreditsListener
import app.util3.DismissOnlyListener
import app.util3.FcmTokenCallback
import app.util3.MainThreadExecutor
import app.util3.OrderedDismissListener
import app.util3.PositiveDismissListener
import app.util3.UserUtils
import app.util.db.UsersDbManager
import app.voip.ui.SharedPrefsHelper
import dalvinex.anonymous.chat.R
import dalvinex.anonymous.chat.db.User
import dalvinex.anonymous.chat.utils.AppGlobals
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.net.IDN
import java.net.InetAddress
import java.net.Socket
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.handleUncaughtCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.parseHexDigit
import okio.Buffer
import okio.SegmentedByteString
import okio.Sink
import okio.Source
import okio.sink
import okio.source
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Uses System.identityHashCode, so the hex identifies this exact instance even when hashCode is
 * overridden; a null receiver yields "0".
 */
inline fun Any?.identityHex(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * Returns the canonical form of this host name: IPv6 addresses in their shortest textual form,
 * other hosts converted with [IDN.toASCII] and lowercased.
 * Returns null if this string is not a valid host name.
 */
fun String.canonicalizeHost(): String? {
    // Any colon marks an IPv6 candidate; a bracketed form such as "[::1]" is parsed without its
    // brackets by passing 1 and length - 1 as the bounds.
    return if (this.contains(":")) {
        // This is a host identifier with embedded colon(s). It is either an IPv6 address like
        // "::1" or "[::1]", or it is an invalid IPv6 address.
        val inetAddress =
            if (this.startsWith("[") && this.endsWith("]")) {
                decodeIpv6(this, 1, this.length - 1)
            } else {
                decodeIpv6(this, 0, this.length)
            }
                ?: return null // Malformed IPv6 address.
        val address = inetAddress.address
        if (address.size == 16) return inet6AddressToAscii(address)
        if (address.size != 4) throw AssertionError("Invalid IPv6 address: '$this'")
        inetAddress.hostAddress
    } else {
        try {
            // Non-ASCII characters in the host are mapped, case-folded and normalized.
            val result = IDN.toASCII(this).lowercase(Locale.US)
            // An empty host, such as "", gives an empty ACE result and is rejected here.
            if (result.isEmpty()) return null

            // Confirm that the IDN ToASCII result doesn't contain any illegal characters.
            if ((0 until result.length).any {
                // Rejects control characters, DEL and anything above ASCII, plus the URL
                // delimiters listed. For example, "a b" or "a/b" gives null. Labels that IDN
                // itself refuses raise IllegalArgumentException, which is caught below and also
                // gives null.
                result[it].code <= 0x1f ||
                        result[it].code >= 0x7f ||
                        " #%/:?@[\\]".indexOf(result[it]) != -1
            }
            ) {
                null
            } else {
                result // The result contains only the ACE encoding.
            }
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}

/**
 * Returns the textual form of the 16-byte IPv6 address `input`, with the longest run of
 * zero groups (at least two groups) collapsed to "::".
 */
private fun inet6AddressToAscii(input: ByteArray): String {
    // Go through the address looking for the longest consecutive zeroes
    // (by the set of 4 hex digits (shorts)). Record the starting position
    // and length of that sequence of zeroes.
    var longestRunOffset = -1
    // Runs are counted in bytes. A run must be at least 4 bytes (two zero groups) to be collapsed,
    // so a single zero group stays as "0".
    var longestRunLength = 0
    var i = 0
    while (i < input.size) {
        var currentRunOffset = i
        // A run only advances over whole zero groups; the i < 16 bound stops it at the end of the
        // address before input[i + 1] is read.
        while (i < 16 && input[i].toInt() == 0 && input[i + 1].toInt() == 0) {
            i += 2
        }
        val currentRunLength = i - currentRunOffset
        // A strict > keeps the first of equal runs. For 2001:db8:0:0:1:0:0:1, runs at bytes 4 and
        // 10 both have length 4, so only the first collapses: "2001:db8::1:0:0:1".
        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
            longestRunOffset = currentRunOffset
            longestRunLength = currentRunLength
        }
        // Steps past the non-zero group that ended the run; after a run that reaches the end, this
        // just moves i beyond 16 and ends the scan.
        i += 2
    }

    // Emit each 2-byte group in hex, separated by ':'. The longest consecutive
    // run of zeroes is collapsed into an empty string.
    val result = Buffer()
    i = 0
    while (i < input.size) {
        // Entering the run writes one ':', and the next group adds its own leading ':', which
        // gives "::". For a run at offset 0 this produces a leading "::", as in "::1".
        if (i == longestRunOffset) {
            result.writeByte(':'.code)
            i += longestRunLength
            // A run that reaches the last byte has no following group to add the second ':', so
            // one is written here. An all-zero address becomes "::".
            if (i == 16) {
                result.writeByte(':'.code)
            }
        } else {
            if (i > 0) {
                result.writeByte(':'.code)
            }
            val group = (input[i].toInt() and 0xff) shl 8 or
                    (input[i + 1].toInt() and 0xff)
            // Each 16-bit group is written in hex without leading zeros, so 0x0db8 prints as
            // "db8".
            result.writeHexadecimalUnsignedLong(group.toLong())
            i += 2
        }
    }
    return result.readUtf8()
}

/** Opens a sink that writes to this socket and closes it on timeout. */
fun Socket.openSink(): Sink {
    return sink()
}

/** Opens a source that reads from this socket and closes it on timeout. */
fun Socket.openSource(): Source {
    return source()
}

/**
 * Decodes an IPv6 address like 1111:2222:3333:4444:5555:6666:7777:8888 or ::1, which may end
 * with an embedded IPv4 address like ::ffff:1.2.3.4. Returns null if the input is malformed.
 */
private fun decodeIpv6(input: String, pos: Int, limit: Int): InetAddress? {
    // b is the next byte to fill, compress is the byte index where the "::" gap goes, and
    // groupOffset remembers where the last group began so it can be reparsed as IPv4.
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1

    var i = pos
    while (i < limit) {
        if (b == address.size) return null // Too many groups.

        if (i + 2 <= limit && input.startsWith("::", i)) {
            // Compression "::" delimiter, which is anywhere in the input, including its
            // prefix.
            if (compress != -1) return null // Multiple compression "::" delimiters.

            // The "::" reserves one zero group (b advances by 2), so it always stands for at least
            // one group. For "1:2:3:4:5:6:7::" the last group becomes 0, while "1:2:3:4:5:6:7:8::"
            // fails the too-many-groups check.
            i += 2
            b += 2
            compress = b
            // Stops before trying to read a group after a trailing "::", as in "1::", where the
            // empty group would otherwise be rejected.
            if (i == limit) break // "::" at end of input.
        } else if (b != 0) {
            // Group separator ":" delimiter.
            if (input.startsWith(":", i)) {
                i++
            } else if (input.startsWith(".", i)) {
                // A '.' means the previous group was the start of an IPv4 address.
                if (!decodeIpv4Suffix(input, groupOffset, limit, address, b - 2)) return null

                b += 2 // We rewound two bytes and then added four.
                break
            } else {
                return null // Wrong delimiter.
            }
        }

        // Read a group of one to four hex digits.
        var groupValue = 0
        groupOffset = i
        while (i < limit) {
            // parseHexDigit gives -1 for a non-hex character, which ends the group at the next
            // delimiter.
            val hexDigit = input[i].parseHexDigit()
            if (hexDigit == -1) break
            groupValue = (groupValue shl 4) + hexDigit
            i++
        }
        val groupLength = i - groupOffset
        // Rejects empty groups and groups such as "12345" with more than four digits.
        if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

        // We've successfully read a group. Assign its value to our byte array.
        address[b++] = (groupValue ushr 8 and 0xff).toByte()
        address[b++] = (groupValue and 0xff).toByte()
    }

    // All done. Fill the gap with 0s if there was a compression "::" delimiter.
    if (b != address.size) {
        // Without "::", fewer than eight groups, such as "1:2:3", is malformed.
        if (compress == -1) return null // No compression "::" delimiter.
        // Moves the groups read after "::" to the end and zero-fills the gap. For "::1", b is 4
        // and compress is 2, so bytes 2..3 (0, 1) are copied to 14..15 and bytes 2..13 are
        // cleared.
        System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
        Arrays.fill(address, compress, compress + (address.size - b), 0.toByte())
    }

    // A literal byte array involves no name lookup.
    return InetAddress.getByAddress(address)
}

/**
 * Decodes an IPv4 address suffix of an IPv6 address, like 1.2.3.4 or 255.255.255.255.
 */
private fun decodeIpv4Suffix(
    input: String,
    pos: Int,
    limit: Int,
    address: ByteArray,
    addressOffset: Int,
): Boolean {
    // Writes start at addressOffset; the caller checks afterwards that exactly 4 bytes fit within
    // the 16-byte array.
    var b = addressOffset

    var i = pos
    while (i < limit) {
        // For example, an IPv4 suffix starting at byte 14 runs out of room after two bytes.
        if (b == address.size) return false // Too many groups.

        // Skip a '.' (dot) between groups.
        if (b != addressOffset) {
            if (input[i] != '.') return false// Wrong delimiter.
            i++
        }

        // Read 1 or more decimal digits for a value in 0..255.
        var groupValue = 0
        val groupOffset = i
        while (i < limit) {
            val c = input[i]
            if (c < '0' || c > '9') break
            // A lone "0" is allowed, but "00" or "01" fails: a second digit after a value of 0
            // means a leading zero.
            if (groupValue == 0 && groupOffset != i) return false // Reject unnecessary leading '0's.

            groupValue = groupValue * 10 + c.code - '0'.code
            // Checked after each digit, so "256" fails at its last digit.
            if (groupValue > 255) return false// Group is too big.

            i++
        }
        val groupLength = i - groupOffset
        // An empty group, as in "1..2.3", is rejected.
        if (groupLength == 0) return false // No digits.

        // We've successfully read a byte.
        address[b++] = groupValue.toByte()
    }

    // Fewer groups, such as "1.2.3", leave b short of offset + 4.
    if (b != addressOffset + 4) return false // Not exactly 4 groups.

    return true // Success.
}

/**
 * True only when a cause is set and the message contains "getsockname failed"; a null message
 * gives false.
 */
fun AssertionError.isGetsocknameError(): Boolean {
    return this.cause != null && this.message?.let { "getsockname failed" in it } == true
}

fun showToast(context: Context, message : String) {
    // Toast.makeText needs a thread with a Looper, so callers normally use the main thread.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Builds the foreground notification for a call. Its channel id "Call service" must match the id
 * created by createNotificationChannel; before API 26 the id is ignored.
 */
fun Context.createCallNotification(title: String?): Notification {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createNotificationChannel()
    }
    val notificationIntent = Intent(this, CallActivity::class.java)
    // NEW_TASK with CLEAR_TASK makes a tap start CallActivity in a fresh task, replacing any
    // activities already in that task.
    notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
    // FLAG_IMMUTABLE is required for PendingIntents from API 31 on. FLAG_CANCEL_CURRENT replaces
    // any earlier PendingIntent that uses request code 1.
    val pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
    val builder = NotificationCompat.Builder(this, "Call service")
    val notificationTitle = getString(R.string.notification_title)
    // A null or empty title formats the text with "", so the string resource always gets its
    // argument.
    var notificationText: String = getString(R.string.notification_text, "")
    if (!TextUtils.isEmpty(title)) {
        notificationText = getString(R.string.notification_text, title)
    }
    builder.setContentIntent(pendingIntent)
    val bigTextStyle = NotificationCompat.BigTextStyle()
    bigTextStyle.setBigContentTitle(notificationTitle)
    bigTextStyle.bigText(notificationText)
    builder.setStyle(bigTextStyle)
    builder.setContentTitle(notificationTitle)
    builder.setContentText(notificationText)
    builder.setWhen(System.currentTimeMillis())
    builder.setSmallIcon(R.drawable.ic_call)
    builder.priority = NotificationCompat.PRIORITY_HIGH
    return builder.build()
}

/**
 * Always names the same file, so each caller writing an image overwrites the previous one.
 */
inline fun getImageFile(context: Context): File {
    return getCacheFile(context, "image.jpeg")
}

/**
 * Creating a channel that already exists does not reset its importance or sound, so calling this
 * before every notification does no harm. The channel is low importance and has its sound removed.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
fun Context.createNotificationChannel() {
    // create notification channel for api 26+
    val name = "Call service"
    val importance = NotificationManager.IMPORTANCE_LOW
    val channel = NotificationChannel("Call service", name, importance)
    channel.lightColor = getColor(R.color.green)
    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    channel.setSound(null, null)
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    notificationManager?.createNotificationChannel(channel)
}

/**
 * Only logs the failed condition; execution continues normally.
 */
inline fun checkPeerCondition(condition: Boolean, message: String) {
    if (!condition) Log.e("RTCClient.PeerConUtils", "Peerconnection ERROR: $message")
}

/**
 * Never null: a DispatchedContinuation uses its own toString, and other continuations give
 * "text@hex", falling back to the class name when toString throws.
 */
val Continuation<*>.classSimpleNameOrNull: String
    get() = safeToString(this)

private inline fun safeToString(d: Continuation<*>): String {
    return if (d is DispatchedContinuation<*>)
        d.toString()
    else {
        runCatching { "$d@${d.identityHex()}" }
            .getOrElse {
                val className = d::class.java.name
                "$className@${d.identityHex()}"
            }
    }
}

/**
 * Prefers external cache storage, then external files, and uses them only while external storage
 * is mounted; otherwise it uses internal filesDir. The file itself is not created.
 */
inline fun getCacheFile(context: Context, name: String): File {
    val cacheDir: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        context.externalCacheDir ?: context.getExternalFilesDir(null)
    } else null
    return File(cacheDir ?: context.filesDir, name)
}


/**
 * Iterates the sequence once. Sizes 0 and 1 return immutable lists; larger results return the
 * mutable list that was built.
 */
fun <T> Sequence<T>.sequenceToList(): List<T> {
    val mutableList = mutableListOf<T>()
    for (item in this) {
        mutableList.add(item)
    }
    return when (mutableList.size) {
        0 -> emptyList()
        1 -> listOf(mutableList[0])
        else -> mutableList
    }
}

/**
 * Adds a placeholder QBUser, named by its id, for each occupant that users does not already
 * contain (using QBUser.equals). Placeholders come first, followed by every given user; the input
 * list is left unchanged.
 */
fun buildUsers(users: java.util.ArrayList<QBUser>, occupants: List<Int>): java.util.ArrayList<QBUser> {
    val needToLoadUsers = java.util.ArrayList<QBUser>()

    for (userId in occupants) {
        val user = QBUser(userId)
        user.fullName = userId.toString()
        if (!users.contains(user)) {
            needToLoadUsers.add(user)
        }
    }
    needToLoadUsers.addAll(users)
    return needToLoadUsers
}

/**
 * Logs at debug level and records a non-fatal exception with Crashlytics, so errors reach crash
 * reports without stopping the app.
 */
inline fun logError(message: String, e: Throwable) {
    val tag = "AChat.Reporting"
    Log.d(tag, message, e)
        FirebaseCrashlytics.getInstance().recordException(e)
}

fun logError(e: Throwable) {
    val tag = "AChat.Reporting"
    Log.d(tag, e.message, e)
        FirebaseCrashlytics.getInstance().recordException(e)
}

/**
 * Keeps only the first entry the iterator returns and yields an immutable map; an empty map throws
 * NoSuchElementException.
 */
fun <K, V : Any?> Map<out K, V>.toSingletonMap(): Map<K, V> {
    val entry = this.entries.iterator().next()
    return Collections.singletonMap(entry.key, entry.value)
}


/**
 * Produces text like "@[name=main, id=2]" for the calling thread.
 */
inline fun threadInfo(): String {
    return buildString {
        append("@[")
        append("name=")
        append(Thread.currentThread().name)
        append(", id=")
        append(Thread.currentThread().id)
        append(']')
    }
}

/**
 * Backing store for executor; null until the first read of executor.
 */
@JvmField
var backgroundExecutor: Executor? = null

/** The call service's local user store and user repository, made on first use by their callers. */
@JvmField
var userDatabase: SharedPrefsHelper? = null

/**
 * Left null here; callers assign it.
 */
@JvmField
var callRepository: UsersDbManager? = null

/**
 * A single thread runs submitted tasks one at a time in submission order. Java callers see this
 * getter as getIoExecutor.
 */
val executor: Executor
    @JvmName("getIoExecutor")
    get() {
        if (backgroundExecutor == null) {
            backgroundExecutor = Executors.newSingleThreadExecutor()
        }
        return backgroundExecutor!!
    }

@JvmField
var mainThreadExecutor: Executor? = null

/**
 * The first read creates a MainThreadExecutor and stores it in mainThreadExecutor; later reads
 * return that instance.
 */
val mainExecutor: Executor
    get() {
        if (mainThreadExecutor == null) {
            mainThreadExecutor = MainThreadExecutor(null)
        }
        return mainThreadExecutor!!
    }

/** Converts a coroutine result into the state object stored by a cancellable continuation. */
fun <T> createResult(result: Result<T>, onCancellation: ((cause: Throwable) -> Unit)?): Any? {
    // Success with no handler stores the raw value, success with a handler wraps value and
    // handler, and failure stores CompletedExceptionally, so the three cases can be told apart
    // later.
    val exception = result.exceptionOrNull()
    return if (exception == null)
        if (onCancellation != null)
            CompletedWithCancellation(result.getOrNull(), onCancellation)
        else
            result.getOrNull()
    else
        CompletedExceptionally(exception)
}

/**
 * Uses fullName, or the id when there is no name; users with neither are skipped. The replace
 * turns every comma into ", ", including any comma inside a name.
 */
fun joinUserNames(us : ArrayList<QBUser>): String {
    val builder = StringifyArrayList<String>()
    for (user in us) {
        if (user.fullName != null) {
            builder.add(user.fullName)
        } else if (user.id != null) {
            builder.add(user.id.toString())
        }
    }
    return builder.itemsAsString.replace(",", ", ")
}


fun <T> singletonList(o: T): List<T> {
    // The returned list is immutable.
    return Collections.singletonList(o)
}

fun Context.getAppComponent(): RequestManager {
    // The Glide request manager follows the lifecycle of the given context.
    return Glide.with(this)
}

@JvmName("getRequestManager")
fun View.getAppComponent(): RequestManager {
    // Ties image loads to the view, so Glide can clear them when the view's host goes away.
    return Glide.with(this)
}

fun formatFieldValue(field: Field, oldValue: Any?): Any? {
    var newValue = oldValue
    // Only non-null String values are quoted, so abc becomes "abc" in quotes, while numbers and
    // null pass through unchanged.
    if (field.type == String::class.java && newValue != null) {
        newValue = "\"$newValue\""
    }
    return newValue
}

/** Converts a string to a value of the given primitive or String class; null for other classes. */
fun parseValue(value: String, type: Any): Any? {
    // Matches primitive classes only, so a boxed class such as Integer falls to null. toBoolean is
    // true only for "true" in any case, and bad numbers throw NumberFormatException.
    return when (type) {
        Boolean::class.javaPrimitiveType -> value.toBoolean()
        Int::class.javaPrimitiveType -> value.toInt()
        Float::class.javaPrimitiveType -> value.toFloat()
        Long::class.javaPrimitiveType -> value.toLong()
        String::class.java -> value
        else -> null
    }
}

/**
 * Adjusts Kotlin's truncating remainder to a non-negative result for a positive y: floorMod(-1, 5)
 * gives 4. A y of 0 throws ArithmeticException.
 */
fun floorMod(x: Int, y: Int): Int {
    val mod = x % y
    return if (mod < 0) mod + y else mod
}

/** Passes [exception] to the context's [CoroutineExceptionHandler], or to the global handling. */
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    var cause = exception
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        // A handler that fails with a different exception is reported through a wrapper that
        // carries the original as suppressed. If the handler rethrows the same exception, the
        // original goes to the global handling unwrapped.
        if (exception !== t) {
            val wrapper = RuntimeException("Exception while trying to handle coroutine exception", t)
            wrapper.addSuppressedCompat(exception)
            cause = wrapper
        }
    }
    handleUncaughtCoroutineException(context, cause)
}

/**
 * The result resumes through the context's dispatcher instead of on the caller's thread.
 */
fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> = intercepted()

/**
 * By default the handler runs once the job completes, and runs immediately if the job is already
 * complete.
 */
@OptIn(InternalCoroutinesApi::class)
fun Job.invokeOnCompletionDefault(
    onCancelling: Boolean = false,
    invokeImmediately: Boolean = true,
    handler: CompletionHandler
): DisposableHandle = invokeOnCompletion(onCancelling, invokeImmediately, handler)

fun CoroutineScope.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start, block)

/** Whether the dispatch mode is one of the cancellable modes. */
fun isCancellableMode(mode: Int): Boolean = mode == 1 || mode == 2

/** Initial capacity for a hash map that should hold [expectedSize] entries without rehashing. */
fun mapCapacity(expectedSize: Int): Int = when {
    // Negative sizes pass through, and sizes 0..2 get one extra slot. Otherwise the size is
    // divided by the 0.75 load factor: 10 gives 10 / 0.75 + 1 = 14.33, so 14.
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < 1 shl 30 -> ((expectedSize / 0.75F) + 1.0F).toInt()
    else -> Int.MAX_VALUE
}

/**
 * Also counts Unicode space characters such as no-break space U+00A0, which Character.isWhitespace
 * alone rejects.
 */
fun isBlankChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

/**
 * The deferred has no parent job, so it is not cancelled with any scope.
 */
fun <T> newCompletableDeferred(): CompletableDeferred<T> = CompletableDeferred(null)

/** Resumes [delegate] with the state taken from this task, in its context when undispatched. */
fun <T> DispatchedTask<T>.resumeDispatched(delegate: Continuation<T>, undispatched: Boolean) {
    // takeState consumes the task's stored state, so this can run only once per task.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(getSuccessfulResult<T>(state))
    }
    if (undispatched) {
        // In the undispatched case, delegate must be a DispatchedContinuation. Its inner
        // continuation is resumed directly on the current thread with the context's thread-local
        // elements installed, and the finally block restores them even if resuming throws.
        val dispatched = delegate as DispatchedContinuation<T>
        val context = dispatched.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } else {
        delegate.resumeWith(result)
    }
}

fun logTask(task: Task, queue: TaskQueue, messageText: String) {
    // Pads the message to 22 characters, left-aligned, so task names line up. Logged at FINE, it
    // appears only if the logger's level allows it.
    TaskRunner.logger.fine("${queue.name} ${String.format("%-22s", messageText)}: ${task.name}")
}

/** Index of the segment that contains the byte at [pos]. */
fun SegmentedByteString.segmentIndex(pos: Int): Int {
    // The directory begins with the cumulative end offset of each segment, so pos + 1 is searched.
    // With segments of 3 and 5 bytes (directory 3, 8), pos 2 finds index 0, while pos 3 misses and
    // its insertion point gives index 1.
    val i = directory.binarySearch(pos + 1, 0, segments.size)
    return if (i >= 0) i else i.inv()
}

/**
 * Collections use the bulk addAll. Other iterables are added one by one, and the result is true if
 * any add changed this collection.
 */
fun <T> MutableCollection<in T>.addAllElements(elements: Iterable<T>): Boolean {
    if (elements is Collection) {
        return addAll(elements)
    }
    var result = false
    for (item in elements) {
        if (add(item)) result = true
    }
    return result
}

fun Throwable.addSuppressedCompat(exception: Throwable) {
    // Throwable.addSuppressed throws IllegalArgumentException for self-suppression, so that case
    // is skipped.
    if (this !== exception) {
        addSuppressed(exception)
    }
}

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    // A transform takes priority. A null element matches CharSequence? and Appendable writes
    // "null", while Char is appended as a character rather than via toString.
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Ranges are not checked in advance; indexes past either array throw
 * ArrayIndexOutOfBoundsException.
 */
fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

/**
 * A second iteration throws IllegalStateException, since the iterator can only be walked once.
 */
fun <T> Iterator<T>.asOnceSequence(): Sequence<T> = Sequence { this }.constrainOnce()

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // OR-ing detects a negative offset or count in one sign test, and size - offset avoids
    // overflow from offset + byteCount. For size 10, offset 8 and count 3, 2 < 3 throws.
    if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

fun checkRadix(radix: Int): Int {
    // Uses the same bounds as Character.MIN_RADIX and MAX_RADIX.
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
    return radix
}

/**
 * With a pending cause, a failure in close is attached to that cause as suppressed, so the
 * original exception stays the one the caller rethrows.
 */
fun Closeable?.closeFinally(cause: Throwable?) {
    when {
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                cause.addSuppressedCompat(closeException)
            }
    }
}

/**
 * Gives the real size only for collections, for presizing; other iterables get the supplied
 * default.
 */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int =
    if (this is Collection<*>) this.size else default

/**
 * The same reference, including two nulls, gives 0, and null sorts before any non-null value.
 */
fun <T : Comparable<*>> compareValuesNullable(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

@Throws(IOException::class)
fun copyStreamToFile(input: InputStream, file: File) {
    // FileOutputStream truncates an existing file. Both streams are closed on success and on
    // failure, and the failure is rethrown.
    var output: OutputStream? = null
    try {
        output = FileOutputStream(file)
        val buffer = ByteArray(4096)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            output.write(buffer, 0, read)
        }
        output.flush()
    } catch (t: Throwable) {
        input.close()
        output?.close()
        throw t
    }
    input.close()
    output?.close()
}

/** Creates an unstarted coroutine; a suspend lambda compiled as a continuation is not supported. */
fun <T> (suspend () -> T).createUnintercepted(completion: Continuation<T>): Continuation<Unit> {
    // The returned continuation has not started; resuming it with Unit runs the body.
    if (this is BaseContinuationImpl) {
        throw UnsupportedOperationException("create(Continuation) has not been overridden")
    }
    return createCoroutineUnintercepted(completion)
}

fun <R, T> (suspend R.() -> T).createUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    createCoroutineUnintercepted(receiver, completion)

/**
 * Differs from first(): both an empty array and one with more than one element throw.
 */
fun CharArray.singleChar(): Char = when (size) {
    0 -> throw NoSuchElementException("Array is empty.")
    1 -> this[0]
    else -> throw IllegalArgumentException("Array has more than one element.")
}

/**
 * Stores the failure as the raw boxed object that a Result holds internally, which throwIfFailure
 * recognises.
 */
fun failureResult(exception: Throwable): Any = Result.Failure(exception)

fun throwIfFailure(value: Any?) {
    // Any other value, including null, passes without effect.
    if (value is Result.Failure) throw value.exception
}

/** Suspends, then throws this exception after a dispatch through [Dispatchers.Default]. */
suspend fun Exception.suspendAndThrow() {
    // Always suspends. The exception is delivered later, from a Dispatchers.Default task, and
    // resumption goes through the continuation's own interceptor, so the caller sees it thrown
    // after a real suspension.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(this@suspendAndThrow)
        })
        COROUTINE_SUSPENDED
    }
}

fun systemProp(propertyName: String): String? {
    return try {
        // A SecurityManager that forbids reading the property is treated as an absent property.
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }
}

fun systemProp(
    propertyName: String,
    defaultValue: Long,
    minValue: Long = 1,
    maxValue: Long = Long.MAX_VALUE
): Long {
    // A missing property returns the default without a range check. Non-numeric text, or a value
    // outside min..max such as "0" with the default minimum of 1, throws IllegalStateException.
    val value = systemProp(propertyName) ?: return defaultValue
    val parsed = value.toLongOrNull()
        ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
    if (parsed !in minValue..maxValue) {
        throw IllegalStateException("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
    }
    return parsed
}

/**
 * The range is checked in Long; after that check the value fits in Int, so toInt loses nothing.
 */
fun systemProp(
    propertyName: String,
    defaultValue: Int,
    minValue: Int = 1,
    maxValue: Int = Int.MAX_VALUE
): Int = systemProp(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()

fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
    if (c == other) return true
    if (!ignoreCase) return false
    val upper = Character.toUpperCase(c)
    val otherUpper = Character.toUpperCase(other)
    // Comparing upper-cased forms, then lower-casing those, also matches characters whose case
    // mappings are not simple pairs.
    return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
}

/** The part of [text] after the first [delimiter], or an empty string if it isn't found. */
fun substringAfterOrEmpty(text: String, delimiter: String): String {
    val index = text.indexOf(delimiter)
    // For ("a=b=c", "=") the result is "b=c", since only the first delimiter counts.
    return if (index != -1) text.substring(delimiter.length + index, text.length) else ""
}

/** Formats a duration in nanoseconds as seconds, milliseconds or microseconds, 6 characters wide. */
fun formatDuration(ns: Long): String {
    // Integer division truncates toward zero, so adding or subtracting half a unit rounds to the
    // nearest. Thresholds sit at 999.5 so a value that would round up to 1000 moves to the next
    // unit: 999_500 ns gives "  1 ms". "s " keeps every unit two characters wide before %6s
    // right-aligns.
    val s = when {
        ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
        ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
        ns <= 0 -> "${(ns - 500) / 1_000} \u00b5s"
        ns < 999_500 -> "${(ns + 500) / 1_000} \u00b5s"
        ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
        else -> "${(ns + 500_000_000) / 1_000_000_000} s "
    }
    return String.format("%6s", s)
}

/**
 * Anonymous classes have an empty simple name.
 */
fun classSimpleName(value: Any): String = value.javaClass.simpleName

fun getCurrentUserId(): Int? {
    val user: QBEntity? = SessionManager.getInstance().activeUser
    // Gives -1 rather than null when no user is signed in.
    return if (user != null) user.id.toInt() else -1
}

var chatApi: ChatApi? = null

/**
 * The first read builds an OkHttp client with 60-second timeouts and the device-header
 * interceptor. The base URL comes from the "backend_url" setting with the resource passed as
 * fallback; Retrofit rejects a base URL that does not end in '/'. Retrofit tries converters in the
 * order they were added, so scalar types are handled before Gson.
 */
val api: ChatApi
    @JvmName("getApiService")
    get() {
        if (chatApi == null) {
            val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(DeviceHeaderInterceptor())
                .build()
            val retrofit = Retrofit.Builder()
                .client(client)
                .baseUrl(AppGlobals.getSetting("backend_url", R.string.backend_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                // Callbacks run on the main thread, as Retrofit's Android default has them, also
                // where Retrofit doesn't see a Dalvik VM (the JVM of the tests).
                .callbackExecutor(mainExecutor)
                .build()
            chatApi = retrofit.create(ChatApi::class.java)
        }
        return chatApi!!
    }

@JvmName("sendLog")
fun registerPushToken(token: String) {
    // A token made only of characters up to space is ignored.
    if (token.trim { it <= ' ' }.isEmpty()) {
        Log.i("TAg", "Stopped ==========>")
        return
    }
    val credentials = CredentialsManager.getInstance().getCredentials()
    // Sends the stored user id and password along with the token; the response goes to
    // FcmTokenCallback.
    api.registerPushToken(credentials.userId, credentials.password, "achat", token).enqueue(FcmTokenCallback())
}


/**
 * Does nothing for a null activity. It first opens the store app's details page for this package
 * and, if no app handles that URI, opens the web page instead. The fallback intent has no handler
 * check of its own, so a missing browser surfaces as ActivityNotFoundException.
 */
@JvmName("launchUpdate")
fun openPlayStore(activity: Activity?) {
    if (activity == null) {
        return
    }

    val uri = Uri.parse("market://details?id=" + activity.applicationContext.packageName)
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK opens
    // it in a task separate from this app.
    goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    try {
        activity.startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.applicationContext.packageName)
                )
        )
    }

}

@Throws(IOException::class)
fun DataInputStream.readDnsName(data: ByteArray): String {
    val len = readUnsignedByte()
    // Following DNS message compression, a length byte with its top two bits set starts a 14-bit
    // pointer into data. For 0xC0 0x0C the offset is 12. A pointer ends the name, so nothing more
    // is read from the stream.
    if (len and 0xC0 == 0xC0) {
        // A pointer is two bytes, with the first two bits set to 1.
        val offset = ((len and 0x3f) shl 8) + readUnsignedByte()
        // Read all values from the offset.
        val values = HashSet<Int>()
        values.add(offset)
        // The visited-offset set starts with the first target, so a pointer back to it is caught
        // as a cycle.
        val s = data.readDnsNameAt(offset, values)
        return s
    } else if (len == 0) {
        // len will be 0 if we reached the end.
        return ""
    }
    val buf = ByteArray(len)
    this.readFully(buf)
    // Each label is length-prefixed and converted from ACE form to Unicode. The recursion joins
    // labels with dots until the zero length byte: 3 w w w 0 gives "www".
    val s = IDN.toUnicode(String(buf))
    val name = this.readDnsName(data)
    return if (name.isNotEmpty()) "$s.$name" else s
}

/**
 * If pointer, will read from specified offset. Note that the offset is absolute to the start of the dns response data.
 * Otherwise will read until 0.
 *
 */
fun ByteArray.readDnsNameAt(offset: Int, values: HashSet<Int>): String {
    // Offsets are absolute positions in data. Unlike readDnsName, labels read here are not passed
    // through IDN.toUnicode.
    val length = this[offset].toInt() and 0xff
    if (length and 0xc0 == 0xc0) {
        val nextOffset = ((length and 0x3f) shl 8) + (this[offset + 1].toInt() and 0xff)
        // Each pointer target is recorded, so a chain that revisits an offset throws instead of
        // recursing forever.
        if (values.contains(nextOffset)) {
            throw IllegalStateException("Cyclic offsets detected.")
        }
        values.add(nextOffset)
        return readDnsNameAt(nextOffset, values)
    } else if (length == 0) {
        // len will be 0 if we reached the end.
        return ""
    }
    val s = String(this, offset + 1, length)
    val name = readDnsNameAt(offset + 1 + length, values)
    return if (name.isNotEmpty()) "$s.$name" else s
}

@Throws(IOException::class)
fun encodeDnsName(name: String): ByteArray {
    val out = ByteArrayOutputStream(64)
    val dataOutputStream = DataOutputStream(out)
    "[.\u3002\uff0e\uff61]".toPattern().split(name).forEach { part ->
        IDN.toASCII(part).toByteArray().let {
            // Each label is written as a length byte followed by its ASCII bytes, and a final zero
            // byte ends the name: "a.bc" becomes 1 a 2 b c 0.
            dataOutputStream.writeByte(it.size)
            dataOutputStream.write(it)
        }
    }
    dataOutputStream.writeByte(0)
    dataOutputStream.flush()
    return out.toByteArray()
}


fun shouldShowReview(): Boolean {
    val firstStart = AppGlobals.getLongPref("first_start_timestamp")
    // 48 * 60 * 60 * 1000 ms is 2 days.
    if (System.currentTimeMillis() - firstStart < 48 * 60 * 60 * 1000L) {
        // Too early: less than 2 days since the first start.
        return false
    }
    val lastReview = AppGlobals.getLongPref("last_review_timestamp")
    // A last-review time of 0 or less counts as never reviewed; otherwise at least 10 days must
    // have passed.
    return (lastReview <= 0 || System.currentTimeMillis() - lastReview >= 10 * 24 * 60 * 60 * 1000L) // Only remind once per 10 days.
}

fun showRulesDialog(context: Context?) {
    if (context == null) {
        return
    }
    // The rules text is HTML rendered into spans, shown through showAlertDialog, so the dialog
    // cannot be cancelled and closes only through its Ok button.
    val rulesText: Spanned = Html.fromHtml(context.getString(R.string.rules_info))
    showAlertDialog(
            context, context.getString(R.string.btn_rules), rulesText,
            null, null
    )
}

fun showKarmaInfo(context: Context?) {
    if (context == null) {
        return
    }

    val builder = AlertDialog.Builder(context).setTitle(R.string.karma_info_title)
    val infoText: Spanned = Html.fromHtml(context.getString(R.string.karma_info))
    builder.setMessage(infoText)
    // PositiveDismissListener.INSTANCE handles the OK click.
    builder.setPositiveButton(R.string.ok, PositiveDismissListener.INSTANCE)
    builder.create().show()
}

fun showNoCreditsDialog(context: Context?, message: String) {
    if (context == null) {
        return
    }

    val builder = AlertDialog.Builder(context).setTitle(R.string.no_credits_message_title)
    builder.setMessage(message)
    // A null listener still closes the dialog on click; the negative button hands its click to
    // BuyAvatarListener.
    builder.setPositiveButton(R.string.ok, null)
    builder.setNegativeButton(R.string.btn_avatars, BuyAvatarListener(context))
    builder.show()
}

fun showAlert(context: Context, title: Int, message: Int) {
    showAlertDialog(context, context.getString(title), context.getString(message), null, null)
}

fun showAlertWithListener(context: Context, title: Int, message: Int, dialogListener: DialogInterface.OnClickListener?, cancel_listener: DialogInterface.OnClickListener?) {
    showAlertDialog(context, context.getString(title), context.getString(message), dialogListener, cancel_listener)
}


fun showAlertDialog(context: Context,
                    title: CharSequence?,
                    message: CharSequence,
                    dialogListener: DialogInterface.OnClickListener?,
                    cancel_listener: DialogInterface.OnClickListener?
) {
    // Showing the dialog can fail, e.g. when the context is no longer valid; log it instead of crashing.
    try {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        // Without cancel, back or an outside tap cannot dismiss the dialog; only its buttons can.
        builder.setCancelable(false)
        // The Ok button always goes through OrderedDismissListener, which receives dialogListener
        // even when it is null.
        val dismissListener = OrderedDismissListener(dialogListener)
        builder.setPositiveButton("Ok", dismissListener)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        // The cancel button appears only when a cancel listener is given.
        if (cancel_listener != null) {
            builder.setNegativeButton(android.R.string.cancel, cancel_listener)
        }
        builder.create().show()
    } catch (t: Throwable) {
        logError("Unable to show alert.", t)
    }
}

fun showLockedContentDialog(context: Context) {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(R.string.locked_content_title)
    builder.setMessage(R.string.locked_content_message)
    builder.setCancelable(false)
    // Ok uses DismissOnlyListener; the credits button hands its click to BuyCreditsListener.
    builder.setNeutralButton(android.R.string.ok, DismissOnlyListener())
    builder.setPositiveButton(R.string.locked_content_btn_credits, BuyCreditsListener(context))
    builder.show()
}

fun hasAds(): Boolean {
    val profile = UserUtils.loadCachedProfile()
    // False when no profile is cached.
    return profile != null && profile.hasAds()

}

/**
 * Only reads the stored count and clears the stored values; nothing here increments the count. It
 * returns true while the count is below 3.
 */
fun canShowRewardAd(): Boolean {
    val prefs = AppGlobals.getPrefs()
    val timestamp = prefs.getLong("watched_reward_ad_timestamp", 0)
    // if more than 4 hours have passed, reset the counter
    var count = prefs.getInt("watched_reward_ads_count", 0)
    val currentTimestamp = Calendar.getInstance().timeInMillis
    // 4 * 60 * 60 * 1000 ms is 4 hours. Once the stored timestamp is at least that old, both the
    // timestamp and the count are stored as 0.
    if (currentTimestamp - timestamp >= 4 * 60 * 60 * 1000L) {
        // reset the counter
        prefs.edit()
                .putLong("watched_reward_ad_timestamp", 0)
                .putInt("watched_reward_ads_count", 0)
                .apply()
        count = 0
    }

    return if (count < 3) {
        true
    } else {
        false
    }
}

fun showAvatarPicker(context: Context, fm: FragmentManager, currentAvatar: Int) {

    // The "avatar" argument holds the enum name, and is added only when the id matches a known
    // Avatar.
    val currentAvatarValue = Avatar.findById(currentAvatar)
    val helpFragment = AvatarInfoDialogFragment()
    val args: Bundle = Bundle()
    if (currentAvatarValue != null) {
        args.putString("avatar", currentAvatarValue.name)
    }
    val action = "Avatars"
    val listener = BuyAvatarLauncher(context)
    if (!TextUtils.isEmpty(action)) {
        args.putString("action_button", action)
    }
    // The callback is set on the fragment directly rather than passed through the arguments
    // Bundle.
    helpFragment.callback = listener
    args.putBoolean("has_cancel", true)
    helpFragment.setArguments(args)
    helpFragment.show(fm, "account_avatar_info")
}

fun showAvatarPickerForUser(context: Context, fm: FragmentManager, user: User?) {
    // Does nothing for a null user.
    if (user == null) return

    showAvatarPicker(context, fm, user.avatarId)
}

fun showSnackbarError(view: View, message: String) {
    val snackbar = Snackbar.make(
            view,
            message,
            Snackbar.LENGTH_LONG
    )
    val context = AppGlobals.appContext
    // The color is read through the application context's resources rather than through the view's
    // context.
    val color = context.resources.getColor(android.R.color.holo_red_light)
    // This relies on the snackbar's first child being a SnackbarContentLayout. Only the message
    // text is colored; the action view keeps its default color.
    val layout = (snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout
    val textView = layout.messageView
    textView.setTextColor(color)
    snackbar.show()
}

/** The names the Java callers use for [logError]: each logs [e] and records it with Crashlytics. */
fun logException(e: Throwable) = logError(e)

fun reportError(e: Throwable) = logError(e)

fun reportException(e: Throwable) = logError(e)

/** Posts work to the main thread: database results and UI refreshes are handed on through it. */
fun getNetworkExecutor(): Executor = mainExecutor

fun createLocalFile(context: Context, name: String): File = getCacheFile(context, name)

fun imageRequests(context: Context): RequestManager = context.getAppComponent()

fun showUserProfile(context: Context, fm: FragmentManager, user: User?) = showAvatarPickerForUser(context, fm, user)

fun showRoomUserProfile(context: Context, fm: FragmentManager, avatarId: Int) = showAvatarPicker(context, fm, avatarId)

fun showAvatar(context: Context, fm: FragmentManager, avatarId: Int) = showAvatarPicker(context, fm, avatarId)

fun showMessageDialog(context: Context, title: CharSequence, message: CharSequence,
                      dialogListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?) =
    showAlertDialog(context, title, message, dialogListener, cancelListener)

fun showInfoDialog(context: Context, title: Int, message: Int) = showAlert(context, title, message)

fun showHiddenMessageDialog(context: Context) = showAlert(context, R.string.hidden_message_title, R.string.hidden_message_info)

fun showMessage(view: View, message: String) {
    // A plain long snackbar, without the red message text that showSnackbarError applies.
    Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
}

/** Asks the user to confirm: the positive button runs [confirmListener], the negative one [dismissListener]. */
fun showConfirmDialog(context: Context, title: String, message: String,
                      confirmListener: DialogInterface.OnClickListener, dismissListener: DialogInterface.OnClickListener) {
    // The dialog is cancelable by default, so back or an outside tap dismisses it without calling
    // either listener.
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, confirmListener)
        .setNegativeButton(android.R.string.cancel, dismissListener)
        .show()
}
