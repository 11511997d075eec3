// Stand-in for the feedback SDK's listener of the data a feedback request sends.
package feedback;

import com.customer.feedback.sdk.model.RequestData;

import java.util.List;

public interface RequestListener {
    void onRequestMade(List<RequestData> requestData);
}
