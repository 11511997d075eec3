/*
 * Loads per-app drag-file size limits into RemoteRUSDataManager from three XML sources: a bundled
 * asset, a copy cached in SharedPreferences, and a row read from a content provider. Each source
 * carries a version element. loadRemoteConfigFromServer compares these versions, parses the newest
 * source, and caches it with its version so later runs compare against it. Parsing only appends to
 * the shared list in RemoteRUSDataManager, so callers read the result there. The list is cleared
 * at the start of each load, and the asset is parsed as a fallback when nothing was added.
 */
package com.oplus.remotecontrol.feature.filetransfer.rus

import android.content.ContentProviderClient
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.DeadObjectException
import android.text.TextUtils
import com.oplus.remotecontrol.core.common.log.LogUtils
import java.io.BufferedReader
import java.io.Closeable
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.charset.StandardCharsets
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Keeps only the application context, so a passed Activity is not retained by the shared instance
 * from getInstance.
 */
class RemoteProfileManager(context: Context) {

    private val mContext: Context = context.applicationContext

    /**
     * Synchronized so two loads on this instance cannot interleave their clear and append steps on
     * the shared list.
     */
    @Synchronized
    fun loadRemoteConfigFromServer() {
        // Drops entries from any earlier load, because parsing only appends.
        RemoteRUSDataManager.initPCRUSData()
        val startTime = System.currentTimeMillis()
        val ddxmlString = getDefaultXmlFromAssets(mContext)
        var defaultVersion = getVersionFromXmlString(ddxmlString)
        val sp = getSharedPreferences(mContext)
        // This is -1 when nothing has been cached, so an asset with any version of 0 or more wins
        // below; a missing asset also gives -1 and does not.
        var localVersion = sp.getInt(
            RemoteRUSConstants.KEY_CONFIG_VERSION, -1
        )
        var xml = sp.getString(
            RemoteRUSConstants.KEY_CONFIG_XML, ""
        )
        LogUtils.d(
            TAG,
            "loadRemoteConfigFromServer, defaultVersion is " + defaultVersion + ", localVersion is " + localVersion
        )
        // Marks that the asset was already parsed, so the cached XML is not parsed on top of it
        // later.
        var needParseXml = false
        // Example: asset version 3 and cached version 2 parse and cache the asset, and
        // localVersion becomes 3 for the provider comparison. Equal versions keep the cached copy.
        if (defaultVersion > localVersion) {
            localVersion = defaultVersion
            xml = ddxmlString
            LogUtils.d(TAG, "loadRemoteConfigFromServer, parse default xml")
            needParseXml = true
            parseConfigValueFromXml(ddxmlString)
            copyToLocalXml(ddxmlString, defaultVersion)
        }
        val remoteXml = getConfigXmlFromRUSProvider(
            mContext,
            RemoteRUSConstants.REMOTE_CONF
        )
        val remoteVersion = getVersionFromXmlString(remoteXml)
        LogUtils.d(
            TAG,
            "Support rus, remoteXmlVersion is $remoteVersion"
        )
        // An empty or unversioned provider result gives -1 and is skipped. Entries are appended,
        // so the list is emptied first to drop any asset entries parsed above.
        if (localVersion < remoteVersion && !TextUtils.isEmpty(remoteXml)) {
            LogUtils.d(
                TAG, "loadRemoteConfigFromServer, parse romUpdate xml"
            )
            RemoteRUSDataManager.initPCRUSData()
            parseConfigValueFromXml(remoteXml)
            copyToLocalXml(remoteXml, remoteVersion)
        } else if (!needParseXml) {
            LogUtils.d(
                TAG, "loadRemoteConfigFromServer, parse local xml"
            )
            parseConfigValueFromXml(xml)
        }
        // The list is empty here, so parsing the asset again cannot duplicate entries, even if the
        // asset was the source just parsed.
        if (!RemoteRUSDataManager.isParseSuccessFromRemote()) {
            LogUtils.d(
                TAG,
                "loadRemoteConfigFromServer, failed to parse config from SP or remote, parse it from default xml!"
            )
            parseConfigValueFromXml(ddxmlString)
        }
        LogUtils.d(
            TAG,
            "loadRemoteConfigFromServer, cost time is " + (System.currentTimeMillis() - startTime)
        )
    }

    /**
     * 从assets目录下获取默认xml内容
     *
     * @param context 上下文
     * @return 默认配置
     */
    private fun getDefaultXmlFromAssets(context: Context): String? {
        // Stays null if the asset is missing, and getVersionFromXmlString turns that into -1.
        var result: String? = null
        var inStream: InputStreamReader? = null
        var bReader: BufferedReader? = null
        try {
            inStream = InputStreamReader(
                context.assets.open(RemoteRUSConstants.DEFAULT_XML_FILE),
                StandardCharsets.UTF_8
            )
            bReader = BufferedReader(inStream)
            val sb = StringBuffer()
            var data: String?
            while (bReader.readLine().also { data = it } != null) {
                sb.append(data)
            }
            result = sb.toString()
        } catch (e: FileNotFoundException) {
            LogUtils.w(TAG, "getDefaultXmlFromAssets,  Exception is $e")
        } finally {
            // closeSilently skips null and only logs close failures, so both calls are made even
            // if opening failed.
            closeSilently(inStream)
            closeSilently(bReader)
        }
        return result
    }

    /**
     * 从rus provider中获取XML内容
     *
     * @param context     上下文
     * @param filtername  配置文件名称
     * @return 新的配置
     */
    private fun getConfigXmlFromRUSProvider(context: Context, filtername: String): String? {
        LogUtils.d(TAG, "getConfigXmlFromRUSProvider")
        // Requests the version and xml columns of rows whose filtername equals the argument, which
        // is REMOTE_CONF from the loader.
        val projection: Array<String> = arrayOf(
            RemoteRUSConstants.ROM_UPDATE_VERSION_COLUMN_CONTENT,
            RemoteRUSConstants.ROM_UPDATE_XML_COLUMN_CONTENT
        )
        val filterselectionArgs: Array<String> = arrayOf(filtername)
        var jsonARR: String? = null
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            // An unstable client lets a dying provider surface as DeadObjectException, caught
            // below, instead of taking this process down with it.
            client = context.contentResolver.acquireUnstableContentProviderClient(Uri.parse(RemoteRUSConstants.RUS_URI))
            cursor = client?.query(
                Uri.parse(RemoteRUSConstants.RUS_CONTENT),
                projection,
                RemoteRUSConstants.RUS_SELECTION,
                filterselectionArgs,
                null
            )
            // Only the first row is read. Its version column is only logged, because the loader
            // takes the version from inside the XML.
            if (cursor != null && cursor.count > 0) {
                val VERSION_COLUMN = cursor.getColumnIndex(
                    RemoteRUSConstants.ROM_UPDATE_VERSION_COLUMN_CONTENT
                )
                val ZIP_COLUMN = cursor.getColumnIndex(
                    RemoteRUSConstants.ROM_UPDATE_XML_COLUMN_CONTENT
                )
                // The cursor starts before the first row, so this single move lands on row 0.
                cursor.moveToNext()
                jsonARR = cursor.getString(ZIP_COLUMN)
                LogUtils.d(
                    TAG,
                    "Read rus provider success, configVersion is " + cursor.getInt(
                        VERSION_COLUMN
                    )
                )
            } else {
                LogUtils.d(TAG, "Read rus provider failed, cursor is null !!!")
            }
        } catch (e: IllegalArgumentException) {
            LogUtils.d(
                TAG,
                "We can not get Filter app data from provider,because of " + e.message
            )
        } catch (e: DeadObjectException) {
            LogUtils.d(TAG, "DeadObjectException " + e.message)
        } finally {
            // Runs on success and on the caught exceptions, releasing the cursor and the provider
            // binding either way.
            cursor?.close()
            client?.close()
        }
        // Null when there is no client, no row, or one of the caught exceptions.
        return jsonARR
    }


    /**
     * 解析xml配置段,更新最大配置值
     *
     * @param strJSONContent
     */
    private fun parseConfigValueFromXml(strJSONContent: String?) {
        // Null or empty input leaves the list unchanged.
        if (TextUtils.isEmpty(strJSONContent)) {
            LogUtils.d(TAG, "parseConfigValueFromXml, xml is empty! ")
            return
        }
        try {
            val parserFactory = XmlPullParserFactory.newInstance()
            val parser = parserFactory.newPullParser()
            parser.setInput(StringReader(strJSONContent))
            var event = parser.eventType
            // Every drag_file_max_size start tag anywhere in the document adds one entry. A parser
            // error ends the walk but keeps the entries added before it.
            while (event != XmlPullParser.END_DOCUMENT) {
                val nodeName: String
                when (event) {
                    XmlPullParser.START_DOCUMENT -> {}
                    XmlPullParser.START_TAG -> {
                        nodeName = parser.name
                        if (nodeName == RemoteRUSConstants.DRAG_FILE_MAX_SIZE) {
                            addToDragPackageMaxSizeList(parser)
                        }
                    }
                    XmlPullParser.END_TAG -> {}
                    else -> {}
                }
                event = parser.next()
            }
        } catch (e: XmlPullParserException) {
            LogUtils.e(TAG, "parseConfigValueFromXml, Exception is $e")
        }
    }

    /**
     * 读取拖拽文件大小配置项并加入列表
     *
     * @param parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun addToDragPackageMaxSizeList(parser: XmlPullParser) {
        // The value attribute is split by RemoteRUSDataManager as "name/size", for example
        // "a/1024".
        val sizeStr = parser.getAttributeValue(
            null,
            RemoteRUSConstants.VALUE
        )
        RemoteRUSDataManager.addToDragPackageSizeList(sizeStr)
        // Consumes the element's text so the next event is its end tag.
        parser.nextText()
    }

    /**
     * Stores the XML and its version together so the next load compares against this version.
     * apply writes in the background.
     */
    private fun copyToLocalXml(xml: String?, version: Int) {
        val sp = getSharedPreferences(mContext)
        val editor = sp.edit()
        editor.putString(
            RemoteRUSConstants.KEY_CONFIG_XML, xml
        )
        editor.putInt(
            RemoteRUSConstants.KEY_CONFIG_VERSION, version
        )
        editor.apply()
    }

    /**
     * Returns -1 for empty input, no version element, non-integer text or malformed XML, so such
     * input never outranks a real version.
     */
    private fun getVersionFromXmlString(versionXml: String?): Int {
        if (TextUtils.isEmpty(versionXml)) {
            LogUtils.d(TAG, "getVersionFromXmlString, xml is empty! ")
            return -1
        }
        val stream = StringReader(versionXml)
        try {
            val parserFactory = XmlPullParserFactory.newInstance()
            val parser = parserFactory.newPullParser()
            parser.setInput(stream)
            // Skips the prolog and whitespace to the first start tag, so the root element is
            // checked as well.
            parser.nextTag()
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                val nodeName: String
                when (event) {
                    XmlPullParser.START_DOCUMENT -> {}
                    XmlPullParser.START_TAG -> {
                        nodeName = parser.name
                        if (RemoteRUSConstants.KEY_VERSION == nodeName) {
                            // Only the first version element counts. For example,
                            // <version>5</version> gives 5, while text with spaces fails toInt and
                            // ends as -1.
                            return parser.nextText().toInt()
                        }
                    }
                    XmlPullParser.END_TAG -> {}
                    else -> {}
                }
                event = parser.next()
            }
        } catch (e: XmlPullParserException) {
            LogUtils.e(TAG, "getVersionFromXmlString, Exception is $e")
        } catch (e: NumberFormatException) {
            LogUtils.e(TAG, "getVersionFromXmlString, exception! $e")
        } finally {
            closeSilently(stream)
        }
        return -1
    }

    companion object {
        private const val TAG: String = "RemoteProfileManager"

        /**
         * 关闭IO流
         *
         * @param c 需要关闭的流
         */
        fun closeSilently(c: Closeable?) {
            if (c == null) {
                return
            }
            try {
                c.close()
            } catch (t: IOException) {
                LogUtils.w(TAG, "close fail$t")
            }
        }

        /**
         * Volatile plus the second null check under the lock ensures getInstance creates one
         * instance. The context from the first call is the one kept, and later contexts are
         * ignored.
         */
        @Volatile
        private var sInstance: RemoteProfileManager? = null
        fun getInstance(context: Context): RemoteProfileManager? {
            if (sInstance == null) {
                synchronized(RemoteProfileManager::class.java) {
                    if (sInstance == null) {
                        sInstance = RemoteProfileManager(context)
                    }
                }
            }
            return sInstance
        }

        /**
         * Reads and writes of the cached config share this one app-private preferences file.
         */
        fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                RemoteRUSConstants.SP_NAME,
                Context.MODE_PRIVATE
            )
        }
    }
}
