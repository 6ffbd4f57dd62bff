/* Stand-in for the JieLi RCSP SDK: the untyped form of the command callback. */
package com.jieli.bluetooth.interfaces.bluetooth;

import com.jieli.bluetooth.bean.base.CommandBase;

public interface RcspCommandCallback extends com.jieli.bluetooth.interfaces.rcsp.callback.RcspCommandCallback<CommandBase> {
}
