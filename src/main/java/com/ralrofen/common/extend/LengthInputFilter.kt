package com.ralrofen.common.extend

import android.text.InputFilter

/**
 * Stops the text at max characters.
 */
class LengthInputFilter(max: Int) : InputFilter.LengthFilter(max)
