/*
 * Names shared by the config loader: provider URIs, the selection and its column names, the asset
 * file, the preferences file and keys, and the XML element and attribute names it looks for.
 */
package com.oplus.remotecontrol.feature.filetransfer.rus

object RemoteRUSConstants {
    /**
     * The client is acquired with RUS_URI and the query targets RUS_CONTENT; the two hold the same
     * URI.
     */
    const val RUS_URI: String = "content://com.oplus.romupdate.provider.db/update_list"
    const val RUS_CONTENT: String = "content://com.oplus.romupdate.provider.db/update_list"
    const val REMOTE_CONF: String = "app_remote_control_rus_config"
    const val RUS_SELECTION: String = "filtername=?"
    const val DEFAULT_XML_FILE: String = "default_remote_drag_list.xml"
    const val KEY_CONFIG_VERSION: String = "remote_control_config_version"
    const val KEY_CONFIG_XML: String = "remote_control_config_xml"
    const val ROM_UPDATE_VERSION_COLUMN_CONTENT: String = "version"
    const val ROM_UPDATE_XML_COLUMN_CONTENT: String = "xml"
    const val KEY_VERSION: String = "version"
    const val SP_NAME: String = "remote_control_rus"
    const val VALUE: String = "value"
    const val DRAG_FILE_MAX_SIZE: String = "drag_file_max_size"
}
