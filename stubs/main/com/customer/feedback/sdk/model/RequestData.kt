// Stand-in for the feedback SDK's description of the data a feedback request sends.
package com.customer.feedback.sdk.model

sealed class RequestData(val content: String) {
    class OpenId(content: String) : RequestData(content)
    class Brand(content: String) : RequestData(content)
    class Model(content: String) : RequestData(content)
    class Os(content: String) : RequestData(content)
    class Contact(content: String) : RequestData(content)
    class Log(content: String) : RequestData(content)
    class Statistics(content: String) : RequestData(content)
    class Feedback(content: String) : RequestData(content)
}
