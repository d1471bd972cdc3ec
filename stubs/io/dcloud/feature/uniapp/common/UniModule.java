// Stand-in for the uni-app runtime: the base class of a native module. The host sets
// mUniSDKInstance and calls the lifecycle methods.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivityDestroy() {
    }
}
