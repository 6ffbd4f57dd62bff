// Branches of ui/viewmodel/products/ble/DeviceEventCallback.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
// Lines 41-81 of the first commit's file, left out: the MgspSppViewModel branch (type 0); that view model takes its RCSP events through its own RcspEventCallbackImpl, and this branch reads a state form (connection, scan and log fields) it does not have.
            // MgspSppViewModel
            0 -> {
                // Status 1 writes the device's name into the UI state, or "Unknown" when it has
                // none, and writes its address too. Any other status replaces connectionState only
                // and keeps the name and address that were there before.
                val vm = instance as MgspSppViewModel
                vm.uiStateFlow.update {
                    it.copy(
                        connectionState = status,
                        deviceName = if (status == 1) device.name ?: "Unknown" else it.deviceName,
                        deviceAddress = if (status == 1) device.address else it.deviceAddress
                    )
                }

                // Only a status outside 0 to 3 puts its own number into the log text; status 7,
                // for example, ends the message with "7)".
                val message = when (status) {
                    1 -> ""
                    3 -> ""
                    0 -> ""
                    2 -> ""
                    else -> "" + status + ")"
                }
                vm.appendLog("$message")

                // Only status 1 starts a device-info fetch. Statuses 0 and 2 tear down the
                // session, and status 3 or any other value changes nothing beyond the state update
                // and the log line above.
                when (status) {
                    1 -> {
                        vm.fetchDeviceInfo()
                    }
                    0, 2 -> {
                        // The close runs inside runCatching, so a stream that fails to close still
                        // has its reference cleared, and the UI reset below still runs.
                        runCatching { vm.downloadStream?.close() }
                        vm.downloadStream = null
                        // One update clears the connection and download flags, both lists and the
                        // last download path together, so collectors get the reset as a single new
                        // state.
                        vm.uiStateFlow.update {
                            it.copy(
                                isConnected = false,
                                deviceName = "",
                                deviceAddress = "",
                                isLoadingFiles = false,
                                isDownloading = false,
                                fileList = emptyList(),
                                sdCardList = emptyList(),
                                lastDownloadedPath = null
                            )
                        }
                        // selectedSdCard is a view-model field rather than part of uiStateFlow, so
                        // the flow update above does not reset it.
                        vm.selectedSdCard = null
                        vm.appendLog("清理界面状态...")
                    }
                }
            }
// Lines 164-353 of the first commit's file, left out: the recorder branch; it reads a RecorderViewModel form (stateFlow, sppConnecting, scanGeneration, rcspController, currentMusicName, …) that neither the running RCSP RecorderViewModel nor RecorderViewModel2 has.
            // RecorderViewModel
            else -> {
                val vm = instance as RecorderViewModel
                val s = when (status) {
                    1 -> ""
                    3 -> ""
                    0 -> ""
                    2 -> ""
                    else -> "" + status + ")"
                }
                // The log names the device, falling back to its address when the name is null.
                vm.appendLog("$s${device.name ?: device.address}")

                // Status maps to connectionState as follows: 1 gives 2, 3 gives 1, and 0, 2 or any
                // other value gives 0. connectedDeviceName changes only on status 1.
                vm.stateFlow.update {
                    it.copy(
                        connectionState = when (status) {
                            1 -> 2
                            3 -> 1
                            else -> 0
                        },
                        connectedDeviceName = if (status == 1) device.name ?: "Unknown" else it.connectedDeviceName
                    )
                }

                when (status) {
                    1 -> {
                        // Both flags are cleared first on status 1. recording becomes true again
                        // below, either at once on the SPP path or through the 3-second timeout
                        // job.
                        vm.sppConnecting = false
                        vm.recording = false

                        val connectedDevice = vm.rcspController.usingDevice
                        if (connectedDevice != null) {
                            // Each status-1 event bumps scanGeneration. The new value is handed to
                            // the timeout job, the send-failure path and the callback, together
                            // with the device that was current at that moment.
                            val gen = vm.scanGeneration.incrementAndGet()

                            // The sentinel is shared by the timeout job, the catch block and
                            // EventDispatchCallback. Each of the two local paths calls
                            // requestDeviceInfo only after winning compareAndSet(false, true), so
                            // at most one of them does so.
                            val sentinel = AtomicBoolean(false)
                            // If nothing has claimed the sentinel after 3000 ms, the timeout job
                            // requests device info itself.
                            val timeoutJob = vm.viewModelScope.launch {
                                delay(3000L)
                                if (sentinel.compareAndSet(false, true)) {
                                    RecorderViewModel.requestDeviceInfo(gen, connectedDevice, vm)
                                }
                            }
                            val command = CommandBuilder.buildCustomCmd(byteArrayOf())
                            val callback = EventDispatchCallback(sentinel, timeoutJob, vm, gen, connectedDevice)
                            try {
                                vm.rcspController.sendRcspCommand(connectedDevice, command, callback)
                            } catch (e: Exception) {
                                // When sending throws, the catch block claims the sentinel,
                                // cancels the pending timeout and requests device info at once
                                // instead of after 3 s. If the sentinel was already claimed, it
                                // does nothing.
                                if (sentinel.compareAndSet(false, true)) {
                                    timeoutJob.cancel()
                                    RecorderViewModel.requestDeviceInfo(gen, connectedDevice, vm)
                                }
                            }
                        }

                        // 检测是否有 BLE Gatt 连接（用于数据通道）
                        val hasBle = try {
                            // Any exception while reading the GATT is treated the same as having
                            // none, so the code takes the SPP path.
                            vm.rcspController.btOperation?.connectedBluetoothGatt != null
                        } catch (e: Exception) { false }

                        if (!hasBle) {
                            // 纯 SPP 连接
                            vm.useSpp = true
                            // The SPP path sets recording to true at once, so the 3-second timeout
                            // job below finds nothing to do for it.
                            vm.recording = true
                            Log.i("", "")
                            vm.appendLog("✅ SPP 模式 — 命令通道就绪")
                        } else {
                            // BLE 连接
                            vm.useSpp = false
                            Log.i("", "")

                            vm.appendLog("")

                            // These are requests to the Android Bluetooth stack for high
                            // connection priority and 2M PHY on both directions, with PHY option
                            // 0. Any exception they throw is swallowed, so the rest of the
                            // status-1 setup still runs.
                            try {
                                val gatt = vm.rcspController.btOperation?.connectedBluetoothGatt
                                if (gatt != null) {
                                    // 请求高优先级连接参数
                                    gatt.requestConnectionPriority(
                                        android.bluetooth.BluetoothGatt.CONNECTION_PRIORITY_HIGH
                                    )
                                    // 请求 2M PHY
                                    gatt.setPreferredPhy(
                                        android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK,
                                        android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK,
                                        0
                                    )
                                }
                            } catch (e: Exception) {
                                // 忽略异常
                            }

                            // enableDualChannel runs 500 ms later on the main looper, after the
                            // GATT requests above have been issued.
                            Handler(android.os.Looper.getMainLooper()).postDelayed({
                                vm.enableDualChannel()
                            }, 500L)
                        }

                        // Any earlier timeout job is cancelled before a new one starts. After 3000
                        // ms the new job sets recording to true if it is still false, which covers
                        // the BLE path, since that path does not set recording here.
                        vm.timeoutJob?.cancel()
                        vm.timeoutJob = vm.viewModelScope.launch {
                            delay(3000L)
                            if (!vm.recording) {
                                vm.recording = true
                            }
                        }

                        // 同一机型码仅保留当前设备的绑定
                        if (!vm.currentSubDir.isBlank()) {
                            // For example, if machine code "X" is saved under devices A and B and
                            // A connects, B loses "X" and A is then saved with "X". Only the
                            // device that is connecting keeps that code.
                            val address = device.address
                            val deviceName = device.name ?: ""
                            val machineCode = vm.currentSubDir
                            if (!machineCode.isBlank()) {
                                // The filter reads the savedDevices value at this moment. Devices
                                // matching the current address are left out, so the current
                                // device's own entry is never stripped.
                                val staleAddresses = SavedDeviceManager.savedDevices.value
                                    .filter { it.address != address && it.machineCodes.contains(machineCode) }
                                    .map { it.address }
                                for (staleAddress in staleAddresses) {
                                    AppLogger.log("SavedDeviceManager", "" + staleAddress + "" + machineCode)
                                    SavedDeviceManager.removeMachineCode(staleAddress, machineCode)
                                }
                                SavedDeviceManager.saveDevice(address, deviceName, machineCode)
                            }
                        }

                        // isConnected becomes true, and any error is cleared, only after the
                        // channel choice, timeout setup and binding steps above have run.
                        vm.stateFlow.update { it.copy(isConnected = true, errorMessage = null) }

                        // 为设备写入系统时间
                        vm.rcspController.usingDevice?.let { usingDevice ->
                            val cal = Calendar.getInstance()
                            // In the time payload the year goes low byte first, so 2024 (0x07E8)
                            // is sent as 0xE8 then 0x07. Calendar.MONTH starts at zero, so adding
                            // 1 sends January as 1. Day, 24-hour hour, minute and second follow as
                            // single bytes.
                            val year = cal.get(Calendar.YEAR)
                            val payload = byteArrayOf(
                                0x4D,
                                0xF0.toByte(),
                                (year and 0xFF).toByte(),
                                ((year shr 8) and 0xFF).toByte(),
                                (cal.get(Calendar.MONTH) + 1).toByte(),
                                cal.get(Calendar.DAY_OF_MONTH).toByte(),
                                cal.get(Calendar.HOUR_OF_DAY).toByte(),
                                cal.get(Calendar.MINUTE).toByte(),
                                cal.get(Calendar.SECOND).toByte()
                            )
                            // When there is no usingDevice, no time is written and nothing is
                            // logged.
                            vm.writeCustomData(usingDevice, payload)
                            vm.appendLog("")
                        }
                        // The refresh, the custom query with an empty payload and the status
                        // request are issued in this order.
                        vm.refreshDeviceState()
                        vm.rcspController.usingDevice?.let { usingDevice ->
                            vm.queryCustomData(usingDevice, byteArrayOf())
                            vm.appendLog("")
                        }
                        vm.requestDeviceStatus()
                        vm.pollJob?.cancel()
                        // Any previous poll is cancelled and machineTestGeneration is bumped, then
                        // finalStatus shows the waiting string while the new poll runs.
                        val gen = vm.machineTestGeneration.incrementAndGet()
                        val ctx = vm.getApplication<Application>()
                        vm.stateFlow.update { it.copy(finalStatus = ctx.getString(R.string.rcsp_machine_test_waiting)) }
                        vm.pollJob = vm.viewModelScope.launch {
                            // The poll waits up to 30 one-second delays, about 30 s. It ends
                            // early, leaving finalStatus untouched, if a newer status-1 event has
                            // bumped the generation or isConnected has turned false.
                            for (i in 1..30) {
                                delay(1000)
                                if (vm.machineTestGeneration.get() != gen) return@launch
                                if (!vm.stateFlow.value.isConnected) return@launch
                            }
                            // finalStatus turns to the failed string only if it still equals the
                            // waiting string after the full wait. Any other status written during
                            // the wait is kept.
                            if (vm.stateFlow.value.finalStatus == ctx.getString(R.string.rcsp_machine_test_waiting)) {
                                vm.stateFlow.update { it.copy(finalStatus = ctx.getString(R.string.rcsp_machine_test_failed)) }
                            }
                        }
                    }
                    0, 2 -> {
                        // pollJob is not cancelled here, but after the update below makes
                        // isConnected false, its next tick ends it.
                        vm.resetTransfer()
                        vm.recording = false
                        vm.useSpp = false
                        vm.bondingRecord = false
                        vm.timeoutJob?.cancel()
                        // fileTotalSize is reset to -1 rather than 0, alongside clearing every
                        // list and transfer flag.
                        vm.stateFlow.update {
                            it.copy(
                                isConnected = false,
                                errorMessage = null,
                                connectedDeviceName = "",
                                fileTotalSize = -1,
                                fileListLoading = false,
                                machineTestStatus = "",
                                fileList = emptyList(),
                                isTransferring = false,
                                badFiles = emptyList(),
                                machineTestCounterList = emptyList(),
                                isUploading = false
                            )
                        }
                        vm.sdCard = null
                        // SPP 连接失败时重新进入扫描并连接
                        if (status == 2 && vm.sppConnecting && !vm.currentSubDir.isBlank()) {
                            vm.sppConnecting = false
                            vm.bindingInProgress = true
                            vm.appendLog("")
                            vm.stateFlow.update { it.copy(discoveryMode = BluetoothOperation.DISCOVERY_AND_CONNECT) }
                        }
                    }
                }
            }
// Lines 359-433 of the first commit's file, left out: the MgspSppViewModel branch (type 0); that view model takes its RCSP events through its own RcspEventCallbackImpl, and this branch reads a state form (connection, scan and log fields) it does not have.
            // MgspSppViewModel
            0 -> {
                val vm = instance as MgspSppViewModel
                // Only command id 255 that is a CustomCmd, with a payload of at least 2 bytes
                // whose first byte is 0x4D, is handled. Anything else is ignored without a reply.
                if (cmd != null && cmd.id == 255) {
                    val customCmd = cmd as? CustomCmd
                    val payload = customCmd?.param?.data
                    if (customCmd != null && payload != null && payload.size >= 2) {
                        val header = payload[0].toInt() and 0xFF
                        if (header == 0x4D) {
                            val command = payload[1].toInt() and 0xFF
                            // The reply with status 0 goes out before the command byte is
                            // examined. Every frame with a matching header is therefore
                            // acknowledged, including unknown command bytes and short frames that
                            // return early below.
                            customCmd.status = 0
                            vm.rcspController.sendRcspResponse(device, customCmd)

                            when (command) {
                                0x10 -> {
                                    // As read here, byte 1 is the command, bytes 3 and 4 are a
                                    // big-endian length, and the data starts at byte 5. The return
                                    // leaves the whole handler.
                                    if (payload.size < 5) return
                                    // For example, bytes 3 and 4 of 0x01 and 0x00 give len 256, so
                                    // the payload must hold at least 261 bytes. A shorter payload
                                    // drops the chunk with no log or state change.
                                    val len = ((payload[3].toInt() and 0xFF) shl 8) or (payload[4].toInt() and 0xFF)
                                    try {
                                        if (payload.size >= 5 + len) {
                                            val chunk = payload.copyOfRange(5, 5 + len)
                                            vm.downloadStream?.write(chunk)
                                            vm.uiStateFlow.update {
                                                // For example, with 0 bytes downloaded, len 512 and
                                                // totalFileSize 2048, downloadedBytes becomes 512
                                                // and progress 25. When the total is 0, progress
                                                // stays 0, and coerceIn holds it at 100 if more
                                                // bytes arrive than the total.
                                                val newDownloaded = it.downloadedBytes + len
                                                val newProgress = if (it.totalFileSize > 0)
                                                    ((newDownloaded.toDouble() / it.totalFileSize) * 100).toInt()
                                                else 0
                                                it.copy(
                                                    downloadProgress = newProgress.coerceIn(0, 100),
                                                    downloadedBytes = newDownloaded
                                                )
                                            }
                                            val current = vm.uiStateFlow.value.downloadedBytes
                                            // This logs once per 50 KiB boundary crossed. With len
                                            // 512, going from 51000 to 51512 gives 312, which is
                                            // below 512, so it logs. The first chunk gives 512 %
                                            // 51200 = 512, which is not below 512, so it does not
                                            // log.
                                            if (current % (1024 * 50) < len) {
                                                vm.appendLog("[fallback] 正在接收文件流... 已接收: ${MgspSppViewModel.formatSize(vm, current)}")
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // After a write failure the stream is gone, so later 0x10
                                        // chunks write nothing and a later 0x11 returns early.
                                        vm.appendLog("❌ [数据通道-fallback]写入文件失败: ${e.message}")
                                        runCatching { vm.downloadStream?.close() }
                                        vm.downloadStream = null
                                        vm.uiStateFlow.update { it.copy(isDownloading = false, lastDownloadedSpeedDisplay = null) }
                                    }
                                }
                                0x11 -> {
                                    // With no open stream, 0x11 returns at once, so a repeated end
                                    // command neither logs nor overwrites the finished state.
                                    if (vm.downloadStream == null) return
                                    vm.downloadStream?.flush()
                                    vm.downloadStream?.close()
                                    vm.downloadStream = null
                                    // fileOffset is subtracted from System.nanoTime, and dividing
                                    // by 1_000_000 gives milliseconds. Speed is KiB per second and
                                    // is computed only when duration is positive; for example,
                                    // 2048 KiB over 4000 ms gives 512.
                                    val duration = (System.nanoTime() - vm.fileOffset) / 1_000_000
                                    val downloaded = vm.uiStateFlow.value.downloadedBytes
                                    val speed = if (duration > 0) "".format((downloaded.toDouble() / 1024) / (duration / 1000.0)) else ""
                                    val sizeText = MgspSppViewModel.formatSize(vm, downloaded)
                                    vm.appendLog("✅ 下载完成\n   大小: " + sizeText + "" + duration + "" + speed + "")
                                    // Progress is set to 100 whatever the byte count reached, and
                                    // lastDownloadedPath takes vm.downloadPath.
                                    vm.uiStateFlow.update {
                                        it.copy(
                                            isDownloading = false,
                                            downloadProgress = 100,
                                            lastDownloadedPath = vm.downloadPath,
                                            lastDownloadedSpeedDisplay = sizeText + " | " + duration + "" + speed + ""
                                        )
                                    }
                                }
                                0x12 -> {
                                    // The error byte is read signed, so 0x80 logs as -128, and a
                                    // payload without byte 2 logs -1.
                                    val errCode = if (payload.size >= 3) payload[2].toInt() else -1
                                    vm.appendLog("❌ [数据通道-fallback]设备端下发传输异常指令，错误码: $errCode")
                                    // The stream is closed and cleared, so a later 0x11 returns
                                    // early and later 0x10 chunks write nothing.
                                    vm.downloadStream?.close()
                                    vm.downloadStream = null
                                    vm.uiStateFlow.update {
                                        it.copy(
                                            isDownloading = false,
                                            lastDownloadedSpeedDisplay = null
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
// Lines 539-602 of the first commit's file, left out: the MgspSppViewModel branch (type 0); that view model takes its RCSP events through its own RcspEventCallbackImpl, and this branch reads a state form (connection, scan and log fields) it does not have.
            // MgspSppViewModel
            0 -> {
                val vm = instance as MgspSppViewModel
                // This branch parses the same frame layout straight from the raw data. It has no
                // command-id check and sends no reply before acting.
                if (data != null && data.size >= 2 && (data[0].toInt() and 0xFF) == 0x4D) {
                    when (data[1].toInt() and 0xFF) {
                        0x10 -> {
                            if (data.size < 5) return
                            // The length comes from bytes 3 and 4, big-endian. A frame shorter
                            // than 5 + len bytes is skipped without a log.
                            val len = ((data[3].toInt() and 0xFF) shl 8) or (data[4].toInt() and 0xFF)
                            try {
                                if (data.size >= 5 + len) {
                                    val chunk = data.copyOfRange(5, 5 + len)
                                    vm.downloadStream?.write(chunk)
                                    vm.uiStateFlow.update {
                                        val newDownloaded = it.downloadedBytes + len
                                        val newProgress = if (it.totalFileSize > 0)
                                            ((newDownloaded.toDouble() / it.totalFileSize) * 100).toInt()
                                        else 0
                                        it.copy(
                                            downloadProgress = newProgress.coerceIn(0, 100),
                                            downloadedBytes = newDownloaded
                                        )
                                    }
                                    val current = vm.uiStateFlow.value.downloadedBytes
                                    // This uses the same 50 KiB boundary rule as the command path,
                                    // so a 512-byte chunk that crosses a multiple of 51200 logs
                                    // once.
                                    if (current % (1024 * 50) < len) {
                                        vm.appendLog("正在接收文件流... 已接收: ${MgspSppViewModel.formatSize(vm, current)}")
                                    }
                                }
                            } catch (e: Exception) {
                                vm.appendLog("❌ [数据通道]写入文件失败: ${e.message}")
                                runCatching { vm.downloadStream?.close() }
                                vm.downloadStream = null
                                vm.uiStateFlow.update { it.copy(isDownloading = false, lastDownloadedSpeedDisplay = null) }
                            }
                        }
                        0x11 -> {
                            if (vm.downloadStream == null) return
                            vm.downloadStream?.flush()
                            vm.downloadStream?.close()
                            vm.downloadStream = null
                            // Duration and speed are worked out as on the command path: elapsed
                            // nanoseconds become milliseconds, and speed is computed only when the
                            // duration is positive.
                            val duration = (System.nanoTime() - vm.fileOffset) / 1_000_000
                            val downloaded = vm.uiStateFlow.value.downloadedBytes
                            val speed = if (duration > 0) "".format((downloaded.toDouble() / 1024) / (duration / 1000.0)) else ""
                            val sizeText = MgspSppViewModel.formatSize(vm, downloaded)
                            vm.appendLog("✅ 下载完成\n   大小: " + sizeText + "" + duration + "" + speed + "")
                            vm.uiStateFlow.update {
                                it.copy(
                                    isDownloading = false,
                                    downloadProgress = 100,
                                    lastDownloadedPath = vm.downloadPath,
                                    lastDownloadedSpeedDisplay = sizeText + " | " + duration + "" + speed + ""
                                )
                            }
                        }
                        0x12 -> {
                            // As above, a signed read gives negative codes for bytes from 0x80 up,
                            // and a missing byte 2 gives -1.
                            val errCode = if (data.size >= 3) data[2].toInt() else -1
                            vm.appendLog("❌ [数据通道]设备端下发传输异常指令，错误码: $errCode")
                            vm.downloadStream?.close()
                            vm.downloadStream = null
                            vm.uiStateFlow.update {
                                it.copy(
                                    isDownloading = false,
                                    lastDownloadedSpeedDisplay = null
                                )
                            }
                        }
                    }
                }
            }
// Lines 744-761 of the first commit's file, left out: the MgspSppViewModel branch (type 0); that view model takes its RCSP events through its own RcspEventCallbackImpl, and this branch reads a state form (connection, scan and log fields) it does not have.
            // MgspSppViewModel
            0 -> {
                val vm = instance as MgspSppViewModel
                // 跳过已发现的设备
                if (vm.logs.any { it.address == device.address }) return

                // Devices are deduplicated by address against vm.logs. Unnamed devices return
                // before being added, so they are checked again each time they appear.
                val name = device.name
                if (name.isNullOrBlank()) return

                vm.logs.add(device)

                // 根据设备类型打印不同的标识
                val deviceType = when {
                    // A non-null msg picks a different label; a null msg labels the device
                    // "Classic/SPP".
                    msg != null -> ""
                    else -> "Classic/SPP"
                }
                vm.appendLog("$deviceType]: ${device.name} (${device.address})")
            }
// Lines 828-833 of the first commit's file, left out: the MgspSppViewModel branch (type 0); that view model takes its RCSP events through its own RcspEventCallbackImpl, and this branch reads a state form (connection, scan and log fields) it does not have.
            // MgspSppViewModel
            0 -> {
                val vm = instance as MgspSppViewModel
                // bAdd both sets isScanning and picks which log text is written.
                vm.uiStateFlow.update { it.copy(isScanning = bAdd) }
                vm.appendLog(if (bAdd) "" else "")
            }
// Lines 840-844 of the first commit's file, left out: the recorder branch; it reads a RecorderViewModel form (stateFlow, sppConnecting, scanGeneration, rcspController, currentMusicName, …) that neither the running RCSP RecorderViewModel nor RecorderViewModel2 has.
            // RecorderViewModel
            else -> {
                val vm = instance as RecorderViewModel
                // The recorder branch only mirrors bAdd into scanning and writes no log.
                vm.stateFlow.update { it.copy(scanning = bAdd) }
            }
// Lines 850-857 of the first commit's file, left out: the recorder branch; it reads a RecorderViewModel form (stateFlow, sppConnecting, scanGeneration, rcspController, currentMusicName, …) that neither the running RCSP RecorderViewModel nor RecorderViewModel2 has.
            2 -> {
                val vm = instance as RecorderViewModel
                // A null name skips all three steps. Otherwise the name is stored and logged, and
                // music status is requested from the RCSPController singleton with a null
                // callback.
                info.name?.let { name ->
                    vm.stateFlow.update { it.copy(currentMusicName = name) }
                    vm.appendLog("$name")
                    RCSPController.getInstance().getDeviceMusicStatusInfo(device, null)
                }
            }
// Lines 864-894 of the first commit's file, left out: the recorder branch; it reads a RecorderViewModel form (stateFlow, sppConnecting, scanGeneration, rcspController, currentMusicName, …) that neither the running RCSP RecorderViewModel nor RecorderViewModel2 has.
            2 -> {
                val isPlaying = info.isPlay
                val currentTime = info.currentTime
                val totalTime = info.totalTime
                val vm = instance as RecorderViewModel
                vm.stateFlow.update {
                    it.copy(
                        isMusicPlaying = isPlaying,
                        currentMusicTime = currentTime,
                        totalMusicTime = totalTime
                    )
                }
                // Each report that says playing cancels the old ticker and starts a new one, so at
                // most one ticker per view model runs from here.
                if (isPlaying) {
                    vm.playbackJob?.cancel()
                    vm.playbackJob = vm.viewModelScope.launch {
                        while (isActive && vm.stateFlow.value.isMusicPlaying) {
                            delay(1000)
                            if (isActive && vm.stateFlow.value.isMusicPlaying) {
                                // For example, at 59000 with a total of 60000, the tick gives
                                // 60000, and later ticks stay at 60000 while isMusicPlaying
                                // remains true.
                                vm.stateFlow.update { curr ->
                                    val newTime = (curr.currentMusicTime + 1000).coerceAtMost(curr.totalMusicTime)
                                    curr.copy(currentMusicTime = newTime)
                                }
                            }
                        }
                    }
                } else {
                    // When not playing, the ticker is cancelled and cleared; its loop would also
                    // stop on its own at the next flag check.
                    vm.playbackJob?.cancel()
                    vm.playbackJob = null
                }
                // The log carries the raw play flag and both times as reported, before any ticking
                // changes currentMusicTime.
                vm.appendLog("$isPlaying, $currentTime/$totalTime")
            }
