/*
 * Implements IHttpDelegate with plain HttpURLConnection calls. checkUpload sends a GET, reads a
 * JSON reply and maps it into a UserTraceConfigDto through parseUserTraceConfigDto. uploadCode
 * sends a POST with no body and keeps only the status code. uploadFile streams a file as an
 * octet-stream body and returns the status code together with the reply text. Network failures are
 * caught and printed inside each method: uploadCode and uploadFile then return null, while
 * checkUpload parses whatever text it has read, which may be empty.
 */
package com.oplus.nearx.track.internal.log

import android.util.Log

import com.oplus.log.uploader.IHttpDelegate
import com.oplus.log.uploader.ResponseWrapper
import com.oplus.nearx.track.internal.common.JsonContainer
import com.oplus.nearx.track.internal.utils.logger
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * @Description 负责实际的网络通信
 */
class DefaultHttpDelegate : IHttpDelegate {

    /**
     * DTO解析处理
     * @param result String
     */
    private fun parseUserTraceConfigDto(result: String): UserTraceConfigDto {
        logger.d("HLog", "parseUserTraceConfigDto:$result")
        // Copies eight fields from the JSON by key name into a new DTO.
        val userTraceConfigDto = UserTraceConfigDto()
        val jsonContainer =
            JsonContainer.create(result)
        userTraceConfigDto.traceId = jsonContainer.getLong("traceId")
        userTraceConfigDto.imei = jsonContainer.getString("imei")
        userTraceConfigDto.beginTime = jsonContainer.getLong("beginTime")
        userTraceConfigDto.endTime = jsonContainer.getLong("endTime")
        userTraceConfigDto.force = jsonContainer.getInt("force")
        userTraceConfigDto.tracePkg = jsonContainer.getString("tracePkg")
        userTraceConfigDto.openId = jsonContainer.getString("openId")
        userTraceConfigDto.registrationId = jsonContainer.getString("registrationId")

        return userTraceConfigDto
    }

    @Throws(IOException::class)
    override fun checkUpload(url: String): UserTraceConfigDto {
        logger.d("HLog", "checkUpload url:$url")
        // Stays empty when the request fails, so parsing then runs on an empty string.
        var result = ""
        var `is`: InputStream? = null
        try {
            val urlObject = URL(url)
            val conn = urlObject.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Both the connect and read timeouts are set, so a stalled read cannot block
            // indefinitely.
            conn.connectTimeout = 5000 //5 seconds
            conn.readTimeout = 5000 //5 seconds
            conn.setRequestProperty("Accept", "application/json")
            conn.connect()

            // For an error status, reading conn.inputStream throws an IOException, which the catch
            // below handles, so result stays empty.
            val code = conn.responseCode
            val response = conn.responseMessage
            Log.d("ysd", "executeByGET_code:$code,message:$response")
            `is` = conn.inputStream
            val sb = StringBuilder()
            // readLine drops line breaks, so a multi-line reply is joined into one string without
            // newlines.
            val bufferedReader = BufferedReader(InputStreamReader(`is`))
            var line: String?
            while (true) {
                line = bufferedReader.readLine()
                if (line == null) break
                sb.append(line)
            }
            result = sb.toString()
            conn.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The stream is closed here whether reading finished or failed.
            `is`?.close()
        }
        return parseUserTraceConfigDto(result)
    }

    @Throws(IOException::class)
    override fun uploadCode(url: String): ResponseWrapper? {
        try {
            val urlObject = URL(url)
            val conn = urlObject.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            //设置为POST请求
            conn.requestMethod = "POST"
            //设置请求属性
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Charset", "UTF-8")
            conn.setRequestProperty("Accept", "application/json")
            // Nothing is written to the body; reading responseCode sends the request and waits for
            // the status.
            conn.connect()
            // The inner finally disconnects even while the return value is being produced.
            try {
                return ResponseWrapper(conn.responseCode)
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was caught above.
        return null
    }

    @Throws(IOException::class)
    override fun uploadFile(targetUrl: String, file: File): ResponseWrapper? {

        var dos: DataOutputStream? = null
        var `in`: InputStream? = null
        var fileInputStream: FileInputStream? = null
        try {
            val urlObject = URL(targetUrl)
            val conn = urlObject.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            //设置为POST请求
            conn.requestMethod = "POST"
            //设置请求属性
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Charset", "UTF-8")
            conn.setRequestProperty("Content-Type", "application/octet-stream")
            conn.setRequestProperty("Accept", "application/json")
            // Asking for outputStream opens the connection, so all headers must be set before this
            // line.
            dos = DataOutputStream(conn.outputStream)
            fileInputStream = FileInputStream(file)
            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)

            while (true) {

                // The file is copied in chunks of up to 1024 bytes, so a 2500-byte file goes out
                // as 1024, 1024 and 452 bytes, and read returns -1 at the end.
                val bytesRead = fileInputStream.read(buffer)
                if (bytesRead == -1) break
                dos.write(buffer, 0, bytesRead)
            }
            // The body is flushed before the reply is read, because reading the input stream ends
            // the request.
            dos.flush()
            //获取返回内容
            `in` = conn.inputStream
            val bufferedReader = BufferedReader(
                InputStreamReader(`in`)
            )
            val response = StringBuilder()
            var line: String?
            while (true) {
                line = bufferedReader.readLine()
                if (line == null) break
                response.append(line)
            }
            // The reply lines are joined without their line breaks.
            return ResponseWrapper(conn.responseCode, response.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // All three streams are closed whether the upload succeeded or failed.
            fileInputStream?.close()
            dos?.close()
            `in`?.close()

        }
        return null
    }

}
