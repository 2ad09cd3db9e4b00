package com.ralrofen.sign.activity

/**
 * A registration step chose a value for a field, e.g. ("user[gender]", "1").
 */
class TempParamEvent(val key: String, val value: String)
