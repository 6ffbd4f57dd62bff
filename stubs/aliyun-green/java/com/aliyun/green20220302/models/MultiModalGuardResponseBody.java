/*
 * Stand-in for com.aliyun.green20220302.models.MultiModalGuardResponseBody (missing from the
 * served green20220302 2.2.4): Code, RequestId and Data {Suggestion, Detail [{Result [{Label,
 * Ext}]}]}, the parts of the MultiModalGuard reply ContentReviewLambda reads.
 */
package com.aliyun.green20220302.models;

import com.aliyun.tea.NameInMap;
import com.aliyun.tea.TeaModel;
import java.util.List;

/**
 * This stub has getters only, unlike the Aliyun SDK's generated model, which also has chained
 * setters and a static build(Map) factory; here only TeaModel's NameInMap mapping fills the
 * fields.
 */
public class MultiModalGuardResponseBody extends TeaModel {
    @NameInMap("Code")
    public Integer code;

    @NameInMap("Data")
    public MultiModalGuardResponseBodyData data;

    @NameInMap("RequestId")
    public String requestId;

    public Integer getCode() {
        return this.code;
    }

    public MultiModalGuardResponseBodyData getData() {
        return this.data;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public static class MultiModalGuardResponseBodyData extends TeaModel {
        @NameInMap("Detail")
        public List<MultiModalGuardResponseBodyDataDetail> detail;

        @NameInMap("Suggestion")
        public String suggestion;

        public List<MultiModalGuardResponseBodyDataDetail> getDetail() {
            return this.detail;
        }

        public String getSuggestion() {
            return this.suggestion;
        }
    }

    public static class MultiModalGuardResponseBodyDataDetail extends TeaModel {
        @NameInMap("Result")
        public List<MultiModalGuardResponseBodyDataDetailResult> result;

        public List<MultiModalGuardResponseBodyDataDetailResult> getResult() {
            return this.result;
        }
    }

    public static class MultiModalGuardResponseBodyDataDetailResult extends TeaModel {
        @NameInMap("Ext")
        public Object ext;

        @NameInMap("Label")
        public String label;

        public Object getExt() {
            return this.ext;
        }

        public String getLabel() {
            return this.label;
        }
    }
}
