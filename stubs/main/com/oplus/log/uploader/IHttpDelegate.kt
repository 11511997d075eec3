// Stand-in for the HLog SDK's HTTP hook: how the log uploader checks for and sends log uploads.
package com.oplus.log.uploader

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import java.io.File

interface IHttpDelegate {
    fun checkUpload(url: String): UserTraceConfigDto
    fun uploadCode(url: String): ResponseWrapper?
    fun uploadFile(url: String, file: File): ResponseWrapper?
}
