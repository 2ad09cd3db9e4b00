/*
 * Loads country dialing codes from the phone_code.json asset once, when the eagerly created
 * singleton is constructed, and serves them. getLocalePhoneCodeBean matches the device's
 * configured country against each entry's locale, case-insensitively. It falls back to a built-in
 * United States entry with code 1 when the list is empty or nothing matches.
 */
package com.ralrofen.common.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.PhoneCodeEntity
import com.ralrofen.libs.BaseApplication
import java.io.BufferedReader
import java.io.InputStreamReader

class PhoneCodeUtils private constructor() {
    private lateinit var phoneCodeBeans: MutableList<PhoneCodeEntity>

    companion object {
        /**
         * 单例对象实例
         */
        @Volatile
        private var mInstance: PhoneCodeUtils = PhoneCodeUtils()

        val instance: PhoneCodeUtils
            get() {
                return mInstance
            }

    }

    init {
        try {
            // The TypeToken keeps the generic list type so Gson builds PhoneCodeEntity items
            // rather than untyped maps.
            val type = object : TypeToken<List<PhoneCodeEntity>>() {}.type
            phoneCodeBeans = Gson().fromJson(
                readFileFromAssets(BaseApplication.gContext, "phone_code.json"),
                type
            )
        } catch (e: Exception) {
            // A missing asset or malformed JSON is only logged.
            e.printStackTrace()
        }
    }

    /**
     * Lines are joined without separators; on a read error, whatever was read so far (possibly
     * nothing) is returned.
     */
    private fun readFileFromAssets(context: Context, fileName: String): String {
        val content = StringBuilder()
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            //Return an AssetManager instance for your application's package
            inputStreamReader = InputStreamReader(context.resources.assets.open(fileName))
            bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                content.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // The buffered reader is closed first, then the underlying stream reader; close
                // errors are only logged.
                bufferedReader?.close()
                inputStreamReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return content.toString()
    }

    fun getPhoneCodeBeans(): MutableList<PhoneCodeEntity> {
        // Returns the cached list itself, so a caller that mutates it changes what later calls
        // see.
        return if (phoneCodeBeans.isNotEmpty()) phoneCodeBeans else mutableListOf()
    }

    /**
     * The default entry is built fresh on every call and returned whenever no entry is found.
     */
    fun getLocalePhoneCodeBean(): PhoneCodeEntity = PhoneCodeEntity().also {
        it.code = 1
        it.en = "United States"
        it.locale = "US"
        if (phoneCodeBeans.isEmpty()) {
            return it
        }
        // Compares the device country code with bean.locale, ignoring case. The first match
        // returns from the whole function.
        val locale: String = BaseApplication.gContext.resources.configuration.locale.country
        phoneCodeBeans.forEach { bean ->
            if (locale.equals(bean.locale, true)) {
                return bean
            }
        }
    }
}
