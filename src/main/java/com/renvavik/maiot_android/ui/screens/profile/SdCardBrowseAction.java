/*
 * Runs one of several Bluetooth and SD-card browsing actions on a MgspSppViewModel, picked by the
 * integer given at construction, and always returns Unit.INSTANCE. Action 0 finds the first online
 * storage card and rewinds the device reader to its root. It then registers the view model's file
 * observer, marks the UI as browsing that card and asks for its file list. Actions 1, 2 and 4
 * fetch device info, disconnect or start a scan, and actions 3 and 5 rewrite part of the UI state.
 * Any other value steps up one directory or leaves browsing, using the card that action 0 stored
 * on the view model.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import com.google.android.gms.internal.mlkit_common.zc;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.File;
import com.jieli.filebrowse.bean.SDCardBean;

import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileObserverImpl;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel;

import java.util.Iterator;
import java.util.List;

import collections.CollectionUtils;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.Unit;

public final class SdCardBrowseAction implements Function0 {
    /**
     * Chooses the branch in invoke: 0 to 5 are separate actions, and every other value takes the
     * default back-navigation branch.
     */
    public final int state;
    public final MgspSppViewModel viewModel;

    public SdCardBrowseAction(MgspSppViewModel mgspSppViewModel, int i) {
        this.state = i;
        this.viewModel = mgspSppViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.state) {
            case 0: {
                MgspSppViewModel viewModel = this.viewModel;
                FileObserverImpl fileBrowseObserver = viewModel.fileObserver;
                FileBrowseManager instance = FileBrowseManager.getInstance();
                // getOnlineDev may return null; a null list and an empty list both end in the "no
                // online storage device" log.
                List onlineDev = instance.getOnlineDev();
                viewModel.appendLog("在线存储设备: " + (onlineDev != null ? onlineDev.size() : 0) + " 个");
                if (onlineDev != null && !onlineDev.isEmpty()) {
                    for (SDCardBean card : (List<SDCardBean>) onlineDev) {
                        viewModel.appendLog("  存储: " + card.getName() + " (type=" + card.getType() + ", online=" + card.isOnline() + ")");
                    }
                    // Linear search for the first card whose isOnline is true; obj stays null when
                    // none is online. For example, two offline cards are both logged above, and
                    // then the not-found message follows.
                    Iterator it = onlineDev.iterator();
                    Object obj;
                    while (true) {
                        if (!it.hasNext()) {
                            obj = null;
                            break;
                        }
                        obj = it.next();
                        if (((SDCardBean) obj).isOnline()) {
                            break;
                        }
                    }
                    SDCardBean onlineCard = (SDCardBean) obj;
                    if (onlineCard == null) {
                        viewModel.appendLog("❌ 没有找到在线存储");
                    } else {
                        // The selected card is kept on the view model so that the default branch
                        // can later step back through the same card.
                        viewModel.selectedSdCard = onlineCard;
                        File currentReadFile = instance.getCurrentReadFile(onlineCard);
                        // A non-null parent means an earlier session left the reader below the
                        // root directory, so it is walked back before the new listing.
                        if ((currentReadFile != null ? currentReadFile.getParent() : null) != null) {
                            viewModel.appendLog("清除上次浏览残留，回退到根目录...");
                            // Step back until the root is reached or backBrowse fails
                            while (true) {
                                // Each backBrowse returning 0 moves one level up and the current
                                // file is re-read. A non-zero return ends the loop even if the
                                // root has not been reached.
                                if ((currentReadFile != null ? currentReadFile.getParent() : null) == null || instance.backBrowse(onlineCard, false) != 0) {
                                    break;
                                }
                                currentReadFile = instance.getCurrentReadFile(onlineCard);
                            }
                        }
                        // Removing the observer before adding it keeps one registration of it when
                        // browsing is started again.
                        instance.removeFileObserver(fileBrowseObserver);
                        instance.addFileObserver(fileBrowseObserver);
                        MutableStateFlow uiStateFlow = viewModel.uiStateFlow;
                        Object value;
                        String name;
                        // Compare-and-set retry: reads the current state, builds a copy and
                        // retries if another writer changed the state in between. The copy gets
                        // the card name through zc.e, or the fallback label when the name is null,
                        // and an empty list.
                        do {
                            value = uiStateFlow.getValue();
                            name = onlineCard.getName();
                            if (name == null) {
                                name = "存储";
                            }
                        } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, false, null, null, null, null, true, false, zc.e(name), EmptyList.INSTANCE, false, 0, 0L, 0L, null, null, 129407)));
                        viewModel.appendLog("CMD: 读取 [" + onlineCard.getName() + "] 文件列表");
                        // The return value of loadMore is only written to the log and is not
                        // checked here.
                        viewModel.appendLog("loadMore 返回: " + instance.loadMore(onlineCard));
                    }
                } else {
                    viewModel.appendLog("❌ 没有在线存储设备");
                }
                return Unit.INSTANCE;
            }
            case 1:
                this.viewModel.fetchDeviceInfo();
                return Unit.INSTANCE;
            case 2: {
                // When the controller has no bluetooth manager, the disconnect is skipped without
                // any log.
                JL_BluetoothManager bluetoothManager = this.viewModel.getRcspController().getBluetoothManager();
                if (bluetoothManager != null) {
                    bluetoothManager.disconnect(this.viewModel.getRcspController().getUsingDevice());
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Uses the same retry pattern to rewrite part of the state, passing an empty list
                // in the fourth position.
                MutableStateFlow uiStateFlow = this.viewModel.uiStateFlow;
                Object value;
                do {
                    value = uiStateFlow.getValue();
                } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, false, EmptyList.INSTANCE, null, null, null, false, false, null, null, false, 0, 0L, 0L, null, null, 131063)));
                return Unit.INSTANCE;
            }
            case 4: {
                MgspSppViewModel viewModel = this.viewModel;
                JL_BluetoothManager bluetoothManager = viewModel.getRcspController().getBluetoothManager();
                if (bluetoothManager != null) {
                    // The log is emptied before the scan starts, so the new scan begins with a
                    // clean log.
                    viewModel.logs.clear();
                    int scan = bluetoothManager.scan(1, 15000);
                    // A non-zero return means the scan did not start, and that code is logged.
                    if (scan != 0) {
                        viewModel.appendLog("❌ 启动扫描失败, ret=" + scan);
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                // Rewrites part of the UI state using only the fixed mask 98303 and no new values.
                MutableStateFlow uiStateFlow = this.viewModel.uiStateFlow;
                Object value;
                do {
                    value = uiStateFlow.getValue();
                } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, 0L, 0L, null, null, 98303)));
                return Unit.INSTANCE;
            }
            // Does nothing without a selected card and only warns while a read is running.
            // Otherwise it steps up when the path has more than one entry, or leaves browsing.
            default: {
                MgspSppViewModel viewModel = this.viewModel;
                MutableStateFlow uiStateFlow = viewModel.uiStateFlow;
                SDCardBean selectedSdCard = viewModel.selectedSdCard;
                if (selectedSdCard == null) {
                    return Unit.INSTANCE;
                }
                FileBrowseManager instance = FileBrowseManager.getInstance();
                if (instance.isReading()) {
                    viewModel.appendLog("⚠\uFE0F 正在读取中，请稍后...");
                } else {
                    EmptyList emptyList = EmptyList.INSTANCE;
                    // Example: a path [card, dir] has size 2, so it becomes [card] and the device
                    // is asked for the parent. A path [card] alone, or an empty path, takes the
                    // exit branch.
                    if (((BleUiState) uiStateFlow.getValue()).currentPath.size() > 1) {
                        viewModel.appendLog("CMD: 返回上一级");
                        Object value;
                        BleUiState updated;
                        do {
                            value = uiStateFlow.getValue();
                            BleUiState current = (BleUiState) value;
                            // The path is shortened and the file list emptied before backBrowse
                            // runs, and the return code of backBrowse only decides which log line
                            // follows.
                            updated = BleUiState.copy(current, false, 0, false, null, null, null, null, false, false, CollectionUtils.dropLast(current.currentPath), emptyList, false, 0, 0L, 0L, null, null, 129535);
                        } while (!uiStateFlow.compareAndSet(value, updated));
                        int backBrowse = instance.backBrowse(selectedSdCard, true);
                        if (backBrowse == 0) {
                            viewModel.appendLog("已返回上一级");
                        } else {
                            viewModel.appendLog("❌ 返回失败: ret=" + backBrowse);
                        }
                    } else {
                        // Exit: sets both the path and the file list to the empty list, with the
                        // same mask 129407 that action 0 uses.
                        Object value;
                        do {
                            value = uiStateFlow.getValue();
                        } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, false, null, null, null, null, false, false, emptyList, emptyList, false, 0, 0L, 0L, null, null, 129407)));
                        viewModel.appendLog("退出文件浏览");
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
