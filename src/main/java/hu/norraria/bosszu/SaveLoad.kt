/*
 * Builds the save and load dialogs for game slots. chooseLoad lists every stored save as a
 * tappable row and passes the chosen row id to its callback. chooseSave captures a small
 * screenshot of a view and asks for a title, then passes a new SaveMetadata to its callback. In
 * both dialogs, cancelling passes null instead. Both dialogs build their rows with saveSlotItem,
 * and chooseLoad puts a saveSlotSeparator line after each row.
 */
package hu.norraria.bosszu

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar

fun chooseLoad(context: Context, db: DBOpenHelper, cb: (Long?) -> Unit) {
    val dialog = AlertDialog.Builder(context)
    val scroll = ScrollView(context)
    scroll.isFillViewport = true
    scroll.clipToPadding = false
    dialog.setView(scroll)
    val dlg = dialog.create()
    // Cancelling passes null so the caller knows no slot was picked; dismiss() on a row click does
    // not fire this listener, so the callback runs once.
    dlg.setOnCancelListener { cb(null) }
    val ll = LinearLayout(context)
    ll.orientation = LinearLayout.VERTICAL
    scroll.addView(ll)
    // Each entry pairs a row id with its metadata; when there are no saves the dialog opens with
    // an empty list.
    for ((oid: Long, meta: SaveMetadata) in db.listSaves()) {
        val (desc, timestamp, bm) = meta
        val item = saveSlotItem(context, bm, TextView(context).apply { text = desc }, timestamp)
        item.isClickable = true
        item.setOnClickListener {
            dlg.dismiss()
            cb(oid)
        }
        // Resolves the theme's selectableItemBackground so rows show press feedback; the
        // TypedArray must be recycled after reading.
        val ta = context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
        item.setBackgroundResource(ta.getResourceId(0, 0))
        ta.recycle()
        ll.addView(item)
        ll.addView(saveSlotSeparator(context))
    }
    dlg.show()
}

fun chooseSave(top: View, cb: (SaveMetadata?) -> Unit) {
    val dialog = AlertDialog.Builder(top.context)
    // The cache is enabled only long enough for createBitmap to copy it, because the cached bitmap
    // is released once the cache is disabled.
    top.isDrawingCacheEnabled = true
    val shot = Bitmap.createBitmap(top.drawingCache)
    top.isDrawingCacheEnabled = false
    val len = getPixels(TypedValue.COMPLEX_UNIT_DIP, 84F)           // screenshot is small
    // Fits the shot inside a len×len box while keeping its aspect ratio, e.g. len 252 and a
    // 1080×1920 portrait shot gives 141×252, since 252*1080/1920 is 141 after integer division;
    // square or landscape shots take the full width instead.
    val scaledh = if (shot.width < shot.height) len else len * shot.height / shot.width
    val scaledw = if (shot.width < shot.height) len * shot.width / shot.height else len
    val bm = Bitmap.createScaledBitmap(shot, scaledw, scaledh, true)
    // The timestamp is taken when the dialog opens, not when the title is submitted.
    val now = System.currentTimeMillis()
    val ll = LinearLayout(top.context).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
    dialog.setView(ll)
    val dlg = dialog.create()
    dlg.setOnCancelListener { cb(null) }
    // lateinit because submit refers to title before title is built. submit only runs after title
    // is assigned.
    lateinit var title: AppCompatEditText
    val submit: (String) -> Unit = {
        dlg.dismiss()
        cb(SaveMetadata(title.text.toString(), now, bm))
    }
    title = AppCompatEditText(top.context).apply {
        textSize = 22F
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    }
    val item = saveSlotItem(top.context, bm, lineEntry(top.context, title, submit), now)
    ll.addView(item, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    // Focus and the soft keyboard are requested on show, once the field is attached to a window.
    dlg.setOnShowListener {
        title.requestFocus()
        val imm = top.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT)
    }
    dlg.show()
}

fun saveSlotItem(context: Context, bm: Bitmap, title: View, timestamp: Long): View {
    val pad = getPixels(TypedValue.COMPLEX_UNIT_DIP, 10F)
    val ll = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(pad, pad, pad, pad)
    }
    // The image slot is a fixed square, so the scaled bitmap from chooseSave fits inside it
    // without resizing.
    val iv = ImageView(ContextThemeWrapper(context, R.style.AppTheme_SaveShot), null, 0).apply {
        val len = getPixels(TypedValue.COMPLEX_UNIT_DIP, 84F)    // the Bitmap is saved with these dimensions
        setImageBitmap(bm)
        ll.addView(this, LinearLayout.LayoutParams(len, len))
    }
    val llv = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(pad, 0, 0, 0)
        ll.addView(this, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
    llv.addView(title, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    // Formats with the default time zone and locale, so a stored timestamp can display differently
    // on another device.
    val c = Calendar.getInstance().apply { setTimeInMillis(timestamp) }
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    llv.addView(TextView(context).apply { text = format.format(c.time) }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    // chooseLoad sets clickable again and adds the click listener; chooseSave leaves the row
    // without one.
    ll.isClickable = true
    return ll
}

fun saveSlotSeparator(context: Context): View =
    ImageView(context).apply {
        // Draws a 2dp light gray divider spanning the list width.
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, getPixels(TypedValue.COMPLEX_UNIT_DIP, 2F))
        setBackgroundColor(Color.LTGRAY)
    }
