/*
 * Receives LiveData emissions and hands each value, cast to the class its handler expects, to a
 * static method along with the target object. The type code fixed at construction picks which of
 * seven handlers runs. Codes 0 through 5 are matched explicitly, and every other value, not only
 * 6, falls through to BaseProtocolNoTokenHandleParse.b.
 */
package com.oplus.remotecontrol.feature.settings.fragment;

import androidx.lifecycle.Observer;

import com.oplus.remotecontrol.feature.settings.viewmodel.ConnectViewModel;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponseAndErrorData;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.NetworkResource;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.basic.core.mvvm.ResourceLiveData;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandleParse;

/**
 * 胶水类，用于 Observer
 */
public final class FragmentLiveDataObserver implements Observer {

    public final int type;

    /**
     * Typed as Object because the seven handlers take unrelated owner classes; the matching cast
     * happens in onChanged.
     */
    public final Object target;

    public FragmentLiveDataObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object result) {
        // Both the target and the emitted value are cast per branch, except in case 3, which
        // passes the value uncast. A wrong pairing of type and target, or an emission of another
        // class, therefore fails with ClassCastException when it is dispatched.
        switch (type) {
            case 0:
                ManualConnectFragment.onRemoteControlResult((ManualConnectFragment) target, (ConnectViewModel.Result) result);
                break;
            case 1:
                BaseApiResponse.a((BaseApiResponse) target, (ApiResponse) result);
                break;
            case 2:
                BaseApiResponseAndErrorData.a((BaseApiResponseAndErrorData) target, (ApiResponse) result);
                break;
            case 3:
                NetworkResource.d((NetworkResource) target, result);
                break;
            case 4:
                ResourceLiveData.a((ResourceLiveData) target, (Resource) result);
                break;
            case 5:
                BaseProtocolNoTokenHandle.a((BaseProtocolNoTokenHandle) target, (CoreResponse) result);
                break;
            default:
                BaseProtocolNoTokenHandleParse.b((BaseProtocolNoTokenHandleParse) target, (CoreResponse) result);
                break;
        }
    }
}
