package app.legal

/** The navigation graph's name for the legal documents. */
typealias LegalDocument = legal.LegalDocument
