/*
 * Sends one piece of chat text to a remote moderation guard service and turns the reply into a
 * GuardrailDecision. invoke builds an SDK Config from the short-lived credential and packs the
 * text and its session, chat and data ids into a JSON string. It then hands off to
 * executeReviewRequest, which copies the config into a RuntimeConfig, resolves credential and
 * endpoint, and sends the RPC call or takes the signature-v4 retry loop. invoke then maps the
 * reply code, suggestion, labels and masked text into the decision, logging each stage under the
 * same dataId. Each instance serves one call, and all its inputs are constructor fields.
 */
package com.renvavik.maiot_android.security.guardrail

import com.aliyun.teautil.models.TeaUtilException as p_2
import com.aliyun.gateway.spi.models.AttributeMap
import com.aliyun.gateway.spi.models.InterceptorContext
import com.aliyun.green20220302.models.MultiModalGuardRequest
import com.aliyun.green20220302.models.MultiModalGuardResponse
import com.aliyun.tea.TeaModel
import com.aliyun.teaopenapi.models.Config
import com.aliyun.teaopenapi.models.OpenApiRequest
import com.aliyun.teaopenapi.models.Params
import com.aliyun.teautil.c_2
import com.aliyun.teautil.models.RuntimeOptions
import com.google.android.gms.internal.mlkit_vision_barcode.bc
import com.google.android.gms.internal.mlkit_vision_barcode.cc
import com.google.android.gms.internal.mlkit_vision_barcode.je
import com.aliyun.credentials.Client as CredentialClient
import com.aliyun.teaopenapi.Client as RuntimeConfig
import com.aliyun.green20220302.Client as RuntimeConfigImpl
import com.renvavik.maiot_android.data.remote.MaiotApiClient
import java.net.URL
import org.json.JSONObject
import com.aliyun.tea.TeaUnretryableException as RetryExhaustedException
import com.aliyun.tea.TeaRetryableException as RetryableException
import com.aliyun.tea.TeaException as SdkException

/**
 * Holds the inputs for a single review call; started must be a System.nanoTime reading, because
 * the response log turns its difference from nanoTime into milliseconds.
 */
private class ContentReviewLambda(
    private val credential: StsCredential,
    private val content: String,
    private val sessionId: String,
    private val chatId: String,
    private val dataId: String,
    private val done: Boolean,
    private val started: Long,
) {
    /**
     * Returns the decision or throws GuardrailException; the output text is the first masked
     * string when the suggestion is MASK and the original content otherwise.
     */
    suspend operator fun invoke(): GuardrailDecision {
        // Both timeouts are in milliseconds; the endpoint is taken from the credential's bucket
        // field, and when it holds a host the regional lookup in executeReviewRequest is skipped.
        val config = Config()
            .setAccessKeyId(credential.accessKeyId)
            .setAccessKeySecret(credential.accessKeySecret)
            .setSecurityToken(credential.securityToken)
            .setEndpoint(credential.bucket)
            .setRegionId(credential.region)
            .setConnectTimeout(3000)
            .setReadTimeout(7000)
        // The endpoint and protocol go through the one maiot.api.base setting the API hosts use.
        URL(MaiotApiClient.resolveUrl("https://" + credential.bucket)).let { config.setEndpoint(it.authority).setProtocol(it.protocol) }

        // The five keys are serialized into one string for ServiceParameters, so the remote
        // service sees exactly these key names.
        val serviceParameters = JSONObject()
            .put("content", content)
            .put("sessionId", sessionId)
            .put("chatId", chatId)
            .put("dataId", dataId)
            .put("done", done)

        // Logged before the request is sent, so a failed call still records which mode, region and
        // endpoint were used; policy_version is filled from the credential's sessionId.
        GuardrailLog.logEvent(
            "review_authorization",
            "data_id" to dataId,
            "mode" to credential.reviewMode.name,
            "policy_version" to credential.sessionId,
            "region" to credential.region,
            "endpoint" to credential.bucket,
            "service" to "query_security_check_pro"
        )
        // Uses the same dataId as the response, decision and mask events, so all of one review's
        // log lines can be joined.
        GuardrailLog.logTextDigest("review_payload", dataId, content)

        val guardRequest = MultiModalGuardRequest()
            .setService("query_security_check_pro")
            .setServiceParameters(serviceParameters.toString())

        // Exceptions thrown by the SDK call propagate unchanged; only the reply checks below raise
        // GuardrailException.
        val response = executeReviewRequest(config, guardRequest)
        // A missing body and a missing data block both end in the same EMPTY_RESPONSE category.
        val responseBody = response.body
            ?: throw GuardrailException("EMPTY_RESPONSE")
        // Elapsed time divides nanoseconds by 1_000_000, so a call started 2.5 s earlier logs
        // 2500.
        GuardrailLog.logEvent(
            "review_response",
            "data_id" to dataId,
            "http_status" to response.statusCode,
            "code" to responseBody.code,
            "request_id" to responseBody.requestId,
            "elapsed_ms" to (System.nanoTime() - started) / 1_000_000
        )
        // Any code other than 200 ends the review: 581 becomes REVIEW_TIMEOUT, 588
        // REVIEW_RATE_LIMITED, and everything else REVIEW_REJECTED. Only 401 and 408 are marked
        // as an expired credential, so each of them surfaces as a REVIEW_REJECTED with that flag,
        // while 581 and 588 are not.
        if (responseBody.code != 200) {
            throw GuardrailException(
                when (responseBody.code) {
                    581 -> "REVIEW_TIMEOUT"
                    588 -> "REVIEW_RATE_LIMITED"
                    else -> "REVIEW_REJECTED"
                },
                responseBody.code == 401 || responseBody.code == 408
            )
        }
        val data = responseBody.data
            ?: throw GuardrailException("EMPTY_RESPONSE")
        val status = try {
            // Uppercasing makes the match case-insensitive, so "mask" becomes MASK; a null
            // suggestion or a name absent from ResultStatus lands in the catch.
            ResultStatus.valueOf(data.suggestion.uppercase())
        } catch (_: Exception) {
            throw GuardrailException("UNKNOWN_SUGGESTION")
        }
        // Linked sets drop repeated labels and masked strings but keep first-seen order, which
        // fixes both the order of the logged label list and which mask is chosen.
        val labels = linkedSetOf<String>()
        val masks = linkedSetOf<String>()
        data.detail.orEmpty().forEach { detail ->
            detail.result.orEmpty().forEach { result ->
                result.label?.let(labels::add)
                // ext is untyped in the response model; a non-map ext, or a Desensitization value
                // that is not a non-blank string, is skipped.
                val ext = result.ext as? Map<*, *>
                val masked = ext?.get("Desensitization") as? String
                if (!masked.isNullOrBlank()) masks += masked
            }
        }
        // Labels are comma-joined, so a reply without labels logs an empty string.
        GuardrailLog.logEvent(
            "review_decision",
            "data_id" to dataId,
            "suggestion" to status.name,
            "labels" to labels.joinToString(","),
            "request_id" to responseBody.requestId
        )
        // Logs the same text that becomes the output below, so the logged mask matches what the
        // caller receives.
        if (status == ResultStatus.MASK) {
            GuardrailLog.logTextDigest(
                "review_mask",
                dataId,
                masks.firstOrNull().orEmpty()
            )
        }
        // When several results carry masked text only the first is used; a MASK suggestion with no
        // masked text yields an empty string, not the original content.
        val output = if (status == ResultStatus.MASK) masks.firstOrNull().orEmpty() else content
        // The request id is passed on so callers can match a decision to its logged response.
        return GuardrailDecision(status, output, responseBody.requestId, labels)
    }

    private suspend fun executeReviewRequest(
        config: Config,
        guardRequest: MultiModalGuardRequest
    ): MultiModalGuardResponse {
        // mergedRuntime is the same object as baseRuntime; every setting below is written onto it,
        // and it also performs the request.
        val baseRuntime = RuntimeConfigImpl(config)
        val mergedRuntime: RuntimeConfig = baseRuntime

        if (config == null) {
            throw SdkException(hashMapOf("code" to "ParameterMissing", "message" to "'config' can not be unset"))
        }

        // 1. Resolve Credential
        if (!je.a(config.accessKeyId) && !je.a(config.accessKeySecret)) {
            // The type depends on the securityToken check, and the token is set on the credential
            // config separately because the map it is built from carries only the id, type and
            // secret.
            config.type = if (!je.a(config.securityToken)) "sts" else "access_key"
            val credentialConfig = com.aliyun.credentials.models.Config.build(
                mapOf(
                    "accessKeyId" to config.accessKeyId,
                    "type" to config.type,
                    "accessKeySecret" to config.accessKeySecret
                )
            )
            credentialConfig.securityToken = config.securityToken
            mergedRuntime._credential = CredentialClient(credentialConfig)
        } else if (!je.a(config.bearerToken)) {
            val credentialConfig = com.aliyun.credentials.models.Config.build(
                mapOf(
                    "type" to "bearer",
                    "bearerToken" to config.bearerToken
                )
            )
            mergedRuntime._credential = CredentialClient(credentialConfig)
        } else if (config.credential != null) {
            mergedRuntime._credential = config.credential
        }

        // 2. Resolve Endpoint
        mergedRuntime._endpoint = config.endpoint
        mergedRuntime._endpointType = config.endpointType
        mergedRuntime._network = config.network
        mergedRuntime._suffix = config.suffix
        mergedRuntime._protocol = config.protocol
        mergedRuntime._method = config.method
        mergedRuntime._regionId = config.regionId
        mergedRuntime._userAgent = config.userAgent
        mergedRuntime._readTimeout = config.readTimeout
        mergedRuntime._connectTimeout = config.connectTimeout
        mergedRuntime._httpProxy = config.httpProxy
        mergedRuntime._httpsProxy = config.httpsProxy
        mergedRuntime._noProxy = config.noProxy
        mergedRuntime._socks5Proxy = config.socks5Proxy
        mergedRuntime._socks5NetWork = config.socks5NetWork
        mergedRuntime._maxIdleConns = config.maxIdleConns
        mergedRuntime._signatureVersion = config.signatureVersion
        mergedRuntime._signatureAlgorithm = config.signatureAlgorithm
        mergedRuntime._globalParameters = config.globalParameters
        mergedRuntime._key = config.key
        mergedRuntime._cert = config.cert
        mergedRuntime._ca = config.ca
        mergedRuntime._disableHttp2 = config.disableHttp2
        mergedRuntime._tlsMinVersion = config.tlsMinVersion
        mergedRuntime._enableUsageDataCollection = config.enableUsageDataCollection

        // The rule and region map are fixed here whatever Config holds; the map is consulted only
        // when the endpoint copied above fails the check below.
        mergedRuntime._endpointRule = "regional"
        mergedRuntime._endpointMap = hashMapOf(
            "ap-northeast-1" to "green.ap-southeast-1.aliyuncs.com",
            "ap-south-1" to "green.ap-southeast-1.aliyuncs.com",
            "ap-southeast-2" to "green.ap-southeast-1.aliyuncs.com",
            "ap-southeast-3" to "green.ap-southeast-1.aliyuncs.com",
            "ap-southeast-5" to "green.ap-southeast-1.aliyuncs.com",
            "cn-chengdu" to "green.aliyuncs.com",
            "cn-hongkong" to "green.aliyuncs.com",
            "cn-huhehaote" to "green.aliyuncs.com",
            "cn-qingdao" to "green.aliyuncs.com",
            "cn-zhangjiakou" to "green.aliyuncs.com",
            "eu-central-1" to "green.ap-southeast-1.aliyuncs.com",
            "eu-west-1" to "green.ap-southeast-1.aliyuncs.com",
            "me-east-1" to "green.ap-southeast-1.aliyuncs.com",
            "us-east-1" to "green.ap-southeast-1.aliyuncs.com",
            "cn-hangzhou-finance" to "green.aliyuncs.com",
            "cn-shenzhen-finance-1" to "green.aliyuncs.com",
            "cn-shanghai-finance-1" to "green.aliyuncs.com",
            "cn-north-2-gov-1" to "green.aliyuncs.com"
        )

        if (je.a(mergedRuntime._endpointRule) && je.a(config.endpoint)) {
            throw SdkException(hashMapOf("code" to "ParameterMissing", "message" to "'config.endpoint' can not be empty"))
        }

        val endpointRule = mergedRuntime._endpointRule
        val endpointMap = mergedRuntime._endpointMap
        var endpoint = mergedRuntime._endpoint
        
        // With no usable endpoint, a region listed in the map, such as eu-west-1, takes its mapped
        // host; any other region gets a host composed from suffix, network and region.
        if (je.a(endpoint)) {
            if (endpointMap == null || je.a(endpointMap[config.regionId] as String?)) {
                val network = config.network
                // A null, empty or "public" network adds nothing; "vpc" adds "-vpc".
                val endpointNetwork = if (network.isNullOrEmpty() || network.equals("public")) "" else "-$network"
                
                val suffix = config.suffix
                // A null suffix adds nothing, but an empty suffix still adds a lone dash.
                val endpointSuffix = if (suffix == null) "" else "-$suffix"
                
                // Under the regional rule, with a null suffix and network "vpc", the host is
                // green-vpc followed by the region id; an empty region id throws instead.
                endpoint = if ("regional" == endpointRule) {
                    if (config.regionId == null || config.regionId.isEmpty()) {
                        throw RuntimeException("RegionId is empty, please set a valid RegionId")
                    }
                    "green${endpointSuffix}${endpointNetwork}.${config.regionId}.aliyuncs.com"
                } else {
                    "green${endpointSuffix}${endpointNetwork}.aliyuncs.com"
                }
            } else {
                endpoint = endpointMap[config.regionId] as String?
            }
        }
        // Written back so both the request senders and the v4 interceptor configuration read the
        // resolved host.
        mergedRuntime._endpoint = endpoint

        // Auto-retry is switched off here, and the v4 retry settings take their retryable flag
        // from it; the timeouts repeat the Config values.
        val runtime = RuntimeOptions()
            .setAutoretry(false)
            .setConnectTimeout(3000)
            .setReadTimeout(7000)

        val request = guardRequest ?: throw p_2("parameter is not allowed as null")
        try {
            request.validate()
        } catch (e: Exception) {
            throw p_2(e.message, e)
        }
        // Only non-null fields are added, so an unset Service or ServiceParameters is left out of
        // the body rather than sent empty.
        val _map = mutableMapOf<String, Any?>()
        
        request.service?.let { _map["Service"] = it }
        request.serviceParameters?.let { _map["ServiceParameters"] = it }
        
        @Suppress("UNCHECKED_CAST")
        val _requestMap = TeaModel.parseObject(_map) as Map<String, Any?>?
        val param = OpenApiRequest.build(mapOf("body" to _requestMap))
        
        // Describes the MultiModalGuard action as an RPC-style HTTPS POST with a form-data body
        // and a JSON reply, signed by access key.
        val params = Params.build(
            mapOf(
                "action" to "MultiModalGuard",
                "version" to "2022-03-02",
                "protocol" to "HTTPS",
                "pathname" to "/",
                "method" to "POST",
                "authType" to "AK",
                "style" to "RPC",
                "reqBodyType" to "formData",
                "bodyType" to "json"
            )
        )

        val signatureAlgorithm = mergedRuntime._signatureAlgorithm
        val signatureVersion = mergedRuntime._signatureVersion

        if (params == null) {
            throw SdkException(hashMapOf("code" to "ParameterMissing", "message" to "'params' can not be unset"))
        }

        // Only signature v4 requests go through the interceptor path below.
        if (signatureVersion == null || signatureVersion != "v4") {
            // Unless the signature algorithm is v2, the generic doRequest sends the call; with v2,
            // the params style and body type choose between the ROA JSON, ROA form and RPC
            // senders.
            val responseMap = if (signatureAlgorithm == null || signatureAlgorithm != "v2") {
                mergedRuntime.doRequest(params, param, runtime)
            } else if (c_2.e(params.style, "ROA") && c_2.e(params.reqBodyType, "json")) {
                mergedRuntime.doROARequest(
                    params.action, params.version, params.protocol, params.method, params.authType,
                    params.pathname, params.bodyType, param, runtime
                )
            } else if (c_2.e(params.style, "ROA")) {
                mergedRuntime.doROARequestWithForm(
                    params.action, params.version, params.protocol, params.method, params.authType,
                    params.pathname, params.bodyType, param, runtime
                )
            } else {
                mergedRuntime.doRPCRequest(
                    params.action, params.version, params.protocol, params.method, params.authType,
                    params.bodyType, param, runtime
                )
            }
            // Converts the raw response map into the typed model whose body, code and data invoke
            // reads.
            return TeaModel.toModel(responseMap, MultiModalGuardResponse())
        }

        TeaModel.validateParams(params, "params")
        TeaModel.validateParams(param, "request")

        // Gathers the transport, retry and backoff settings from runtime and mergedRuntime into
        // one map; the loop reads its retry and backoff entries on every pass.
        val _runtime = mapOf(
            "timeouted" to "retry",
            "key" to c_2.c(runtime.key, mergedRuntime._key),
            "cert" to c_2.c(runtime.cert, mergedRuntime._cert),
            "ca" to c_2.c(runtime.ca, mergedRuntime._ca),
            "readTimeout" to c_2.b(runtime.readTimeout, mergedRuntime._readTimeout),
            "connectTimeout" to c_2.b(runtime.connectTimeout, mergedRuntime._connectTimeout),
            "httpProxy" to c_2.c(runtime.httpProxy, mergedRuntime._httpProxy),
            "httpsProxy" to c_2.c(runtime.httpsProxy, mergedRuntime._httpsProxy),
            "noProxy" to c_2.c(runtime.noProxy, mergedRuntime._noProxy),
            "socks5Proxy" to c_2.c(runtime.socks5Proxy, mergedRuntime._socks5Proxy),
            "socks5NetWork" to c_2.c(runtime.socks5NetWork, mergedRuntime._socks5NetWork),
            "maxIdleConns" to c_2.b(runtime.maxIdleConns, mergedRuntime._maxIdleConns),
            "retry" to mapOf(
                "retryable" to runtime.autoretry,
                "maxAttempts" to c_2.b(runtime.maxAttempts, 3)
            ),
            "backoff" to mapOf(
                "policy" to c_2.c(runtime.backoffPolicy, "no"),
                "period" to c_2.b(runtime.backoffPeriod, 1)
            ),
            "ignoreSSL" to runtime.ignoreSSL,
            "disableHttp2" to (mergedRuntime._disableHttp2 ?: false),
            "tlsMinVersion" to mergedRuntime._tlsMinVersion,
            "domain" to runtime.domain
        )

        // Keeps the latest failure so that, once the loop stops, RetryExhaustedException carries
        // it as its cause.
        var _lastException: Exception? = null
        val _startTime = System.currentTimeMillis()
        var _retryTimes = 0

        @Suppress("UNCHECKED_CAST")
        while (bc.a(_runtime["retry"] as Map<String, Any?>?, _retryTimes)) {
            // No wait comes before the first attempt; later attempts wait only when the computed
            // backoff is positive.
            if (_retryTimes > 0) {
                val backoffTime = bc.e(_retryTimes, _runtime["backoff"])
                if (backoffTime > 0) {
                    bc.f(backoffTime)
                }
            }

            // Counted before the attempt is made, so the next loop check and backoff see how many
            // attempts have already run.
            _retryTimes = _retryTimes + 1
            try {
                // Global parameters from Config and extends parameters from the runtime options
                // fall back to empty maps when absent.
                var globalQueries: Map<String, String> = HashMap()
                var globalHeaders: Map<String, String> = HashMap()
                val globalParameters = mergedRuntime._globalParameters
                if (globalParameters != null) {
                    globalParameters.queries?.let { globalQueries = it }
                    globalParameters.headers?.let { globalHeaders = it }
                }

                var extendsHeaders: Map<String, String> = HashMap()
                var extendsQueries: Map<String, String> = HashMap()
                val extendsParameters = runtime.extendsParameters
                if (extendsParameters != null) {
                    extendsParameters.headers?.let { extendsHeaders = it }
                    extendsParameters.queries?.let { extendsQueries = it }
                }

                // Headers and queries are passed to the merge in the order global, extends, then
                // request, and the request-level protocol and method come from mergedRuntime
                // alongside params.
                val request = InterceptorContext.InterceptorContextRequest.build(
                    mapOf(
                        "headers" to cc.b(globalHeaders, extendsHeaders, param.headers, null),
                        "query" to cc.b(globalQueries, extendsQueries, param.query),
                        "body" to param.body,
                        "stream" to param.stream,
                        "hostMap" to param.hostMap,
                        "pathname" to params.pathname,
                        "productId" to null,
                        "action" to params.action,
                        "version" to params.version,
                        "protocol" to c_2.c(mergedRuntime._protocol, params.protocol),
                        "method" to c_2.c(mergedRuntime._method, params.method),
                        "authType" to params.authType,
                        "bodyType" to params.bodyType,
                        "reqBodyType" to params.reqBodyType,
                        "style" to params.style,
                        "credential" to mergedRuntime._credential,
                        "signatureVersion" to signatureVersion,
                        "signatureAlgorithm" to signatureAlgorithm,
                        "userAgent" to c_2.h(mergedRuntime._userAgent)
                    )
                )

                // Carries the region, rule, map, network and suffix resolved earlier, so the
                // context sees the same endpoint inputs as the non-v4 path.
                val configuration = InterceptorContext.InterceptorContextConfiguration.build(
                    mapOf(
                        "regionId" to mergedRuntime._regionId,
                        "endpoint" to c_2.c(param.endpointOverride, mergedRuntime._endpoint),
                        "endpointRule" to mergedRuntime._endpointRule,
                        "endpointMap" to mergedRuntime._endpointMap,
                        "endpointType" to mergedRuntime._endpointType,
                        "network" to mergedRuntime._network,
                        "suffix" to mergedRuntime._suffix
                    )
                )
                
                val ctx = InterceptorContext()
                ctx.request = request
                ctx.configuration = configuration
                
                AttributeMap()

                // No interceptor is available to run the context, so this path always fails.
                throw NullPointerException()
            } catch (e: Exception) {
                _lastException = e
                // Only RetryableException goes back to the loop check for another attempt; any
                // other exception leaves the method at once.
                if (e is RetryableException) {
                    continue
                }
                throw e
            }
        }
        // Reached once the retry check ends the loop, wrapping the last recorded exception.
        throw RetryExhaustedException(null, _lastException)
    }
}

/**
 * ContentReviewer's review call: one ContentReviewLambda per request, with the session it got from
 * the STS cache and the start time of the attempt.
 */
internal suspend fun callReviewService(
    credential: StsCredential,
    content: String,
    sessionId: String,
    chatId: String,
    dataId: String,
    done: Boolean,
    started: Long
): GuardrailDecision =
    ContentReviewLambda(credential, content, sessionId, chatId, dataId, done, started)()
