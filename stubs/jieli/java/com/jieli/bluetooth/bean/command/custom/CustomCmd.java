/* Stand-in for the JieLi RCSP SDK: the vendor-defined command (opCode 0xFF), raw bytes each way. */
package com.jieli.bluetooth.bean.command.custom;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.response.CustomResponse;

public class CustomCmd extends CommandBase {
    public static final int ID = 0xFF;

    public CustomCmd(CustomParam param) {
        super(ID);
        this.param = param;
    }

    @Override
    public CustomParam getParam() { return (CustomParam) param; }

    @Override
    public CustomResponse getResponse() { return (CustomResponse) response; }

    @Override
    public byte[] getParamData() {
        CustomParam p = getParam();
        return p == null || p.getData() == null ? new byte[0] : p.getData();
    }
}
