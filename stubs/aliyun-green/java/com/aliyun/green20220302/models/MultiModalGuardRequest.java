/*
 * Stand-in for com.aliyun.green20220302.models.MultiModalGuardRequest, a model of newer
 * green20220302 releases than the one Maven Central serves (2.2.4). The fields ContentReviewLambda
 * sets and reads, under the API's own keys; validation is TeaModel's.
 */
package com.aliyun.green20220302.models;

import com.aliyun.tea.NameInMap;
import com.aliyun.tea.TeaModel;

public class MultiModalGuardRequest extends TeaModel {
    @NameInMap("Service")
    public String service;

    @NameInMap("ServiceParameters")
    public String serviceParameters;

    public MultiModalGuardRequest setService(String service) {
        this.service = service;
        return this;
    }

    public String getService() {
        return this.service;
    }

    public MultiModalGuardRequest setServiceParameters(String serviceParameters) {
        this.serviceParameters = serviceParameters;
        return this;
    }

    public String getServiceParameters() {
        return this.serviceParameters;
    }
}
