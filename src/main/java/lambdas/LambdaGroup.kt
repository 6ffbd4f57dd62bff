package lambdas

/** The merged class under the name the offline transcription uses; kind 29 is the sentence store. */
typealias LambdaGroup = app.adapter.i_2
