// Stand-in for the HLog SDK's HTTP answer: status code and body.
package com.oplus.log.uploader

class ResponseWrapper @JvmOverloads constructor(val code: Int, val body: String? = null)
