/*
 * Holds small view and colour helpers. Pixel sizes are computed from the system display metrics. A
 * colour is darkened by going from HSV through HSL and back, because the platform's Color class
 * only converts RGB to and from HSV. lineEntry wraps an existing EditText in a row with a send
 * button, and both the keyboard action and the button pass the current text to the same callback.
 */
package hu.norraria.bosszu

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.method.SingleLineTransformationMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

/**
 * Converts a size in the given TypedValue unit to whole pixels, dropping any fraction. For
 * example, 1.5 px becomes 1.
 */
fun getPixels(unit: Int, size: Float): Int {
    return TypedValue.applyDimension(unit, size, Resources.getSystem().displayMetrics).toInt()
}

// Lowers the HSL lightness of the colour by the given percentage.
fun darkenColor(base: Int, amount: Int): Int {
    // Example: pure red has HSV (0, 1, 1), which becomes HSL lightness 0.5. Darkening by 20 gives
    // 0.3, and converting back yields HSV (0, 1, 0.6).
    val hsvArray = FloatArray(3)
    Color.colorToHSV(base, hsvArray)
    val hslArray = hsv2hsl(hsvArray)
    // The amount is read as percentage points of lightness, so 20 subtracts 0.2 from a 0 to 1
    // scale.
    hslArray[2] -= amount / 100f
    if (hslArray[2] < 0) {
        hslArray[2] = 0f
    }
    return Color.HSVToColor(hsl2hsv(hslArray))
}

/**
 * HSV to HSL: the first expression holds twice the lightness, and the saturation divisor depends
 * on whether that value is below 1. Red (0, 1, 1) gives 2L = 1, S = 1 / (2 - 1) = 1, and L = 0.5.
 */
private fun hsv2hsl(hsv: FloatArray): FloatArray {
    val h: Float = hsv[0]
    val v: Float = hsv[2]
    val s: Float = hsv[1]
    var newV = v * (2 - s)
    val newS = s * v / if (newV < 1) newV else 2 - newV
    newV /= 2
    val hsl = FloatArray(3)
    hsl[0] = h
    hsl[1] = if (newS > 1) 1f else newS
    hsl[2] = newV
    return hsl
}

/**
 * HSL to HSV, the inverse of hsv2hsl. For (0, 1, 0.3), s becomes 1 * 0.3 = 0.3, V = 0.6 and S =
 * 0.6 / 0.6 = 1.
 */
private fun hsl2hsv(hsl: FloatArray): FloatArray {
    val h = hsl[0]
    val l = hsl[2]
    var s = hsl[1]
    s *= if (l < 0.5) l else 1 - l
    val newHSV = FloatArray(3)
    newHSV[0] = h
    newHSV[1] = 2 * s / (l + s)
    newHSV[2] = l + s
    return newHSV
}

/**
 * Neither path clears the field after a submit, so the callback must reset lineInput's text if it
 * wants a blank line.
 */
fun lineEntry(context: Context, lineInput: EditText, onSubmit: (String) -> Unit): View {
    lineInput.imeOptions = EditorInfo.IME_ACTION_GO
    lineInput.setSingleLine()
    lineInput.transformationMethod = SingleLineTransformationMethod()
    lineInput.setOnEditorActionListener({ _, actionId, keyEvent: KeyEvent? ->
        if (actionId == EditorInfo.IME_ACTION_GO || (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN)) {
            onSubmit(lineInput.text.toString())
            true
        } else {
            false
        }
    })

    val lineInputRow = LinearLayout(context)
    lineInputRow.orientation = LinearLayout.HORIZONTAL
    // A zero width with weight 1 makes the text field take all the width the button leaves over.
    lineInputRow.addView(lineInput, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    val lineSendButton = ImageButton(context, null, android.R.attr.buttonStyleSmall)
    lineSendButton.setImageResource(R.drawable.ic_keyboard_return_black_18dp)
    // Removing the background leaves only the return-arrow icon, with no button frame.
    lineSendButton.setBackground(null)
    lineSendButton.setOnClickListener { onSubmit(lineInput.text.toString()) }
    lineInputRow.addView(lineSendButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return lineInputRow
}
