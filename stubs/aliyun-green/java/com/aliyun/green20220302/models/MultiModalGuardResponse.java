/*
 * Stand-in for com.aliyun.green20220302.models.MultiModalGuardResponse (missing from the served
 * green20220302 2.2.4): the reply map's statusCode and body, filled by TeaModel.toModel.
 */
package com.aliyun.green20220302.models;

import com.aliyun.tea.NameInMap;
import com.aliyun.tea.TeaModel;

public class MultiModalGuardResponse extends TeaModel {
    @NameInMap("statusCode")
    public Integer statusCode;

    @NameInMap("body")
    public MultiModalGuardResponseBody body;

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public MultiModalGuardResponseBody getBody() {
        return this.body;
    }
}
