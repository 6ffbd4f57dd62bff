package com.renvavik.maiot_android.data.manager

import app.model.MgIdentifiedDevice

/** One discovery pass: MgDiscoveryResult, its devices being the identified ones. */
typealias DiscoveryResult = MgDiscoveryResult
typealias BluetoothCandidate = MgIdentifiedDevice
typealias BluetoothDeviceInfo = MgIdentifiedDevice

/** What adding a device ends in: AddSuccess, AddFailure or CancelledResult. */
typealias AddBluetoothStatusResult = BindOutcome

/** A server's answer to a bind request: AcceptedOutcome or Rejected. */
typealias RequestOutcome = ScanOutcome

/** A config loaded from the server or the cache: the parsed value, whether cached, stale, and why. */
typealias SkuReadyResult = LoadResult

/** The cached device catalog with its cache time and freshness. */
typealias CatalogResult = CachedCatalog
