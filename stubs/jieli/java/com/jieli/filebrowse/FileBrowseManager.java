/*
 * Stand-in for the JieLi file-browse SDK's FileBrowseManager: browses the folders of the
 * connected device's storages page by page (0x0C: handle, first entry (2 bytes), count, path;
 * answer: more-to-come flag, count, then each entry: is-file, cluster (4), size (4), name),
 * deletes files (0x1E: handle, path) and asks the device to play one (0x0E op 0: handle, path).
 * Results go to the FileObservers on the main thread. Return codes: 0 ok, 1 busy reading,
 * 2 not possible here (a file, the root), 3 storage or device gone.
 */
package com.jieli.filebrowse;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.Folder;
import com.jieli.filebrowse.bean.PathData;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.DeleteCallback;
import com.jieli.filebrowse.interfaces.FileObserver;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileBrowseManager {
    public static final int OP_BROWSE = 0x0C;
    public static final int OP_DELETE = 0x1E;
    public static final int PAGE_SIZE = 10;
    public static final int OK = 0, ERR_BUSY = 1, ERR_NOT_ALLOWED = 2, ERR_OFFLINE = 3;

    private static final FileBrowseManager INSTANCE = new FileBrowseManager();

    private final List<FileObserver> observers = new CopyOnWriteArrayList<>();
    private final List<SDCardBean> cards = new CopyOnWriteArrayList<>();
    private final Map<Integer, Folder> current = new ConcurrentHashMap<>();
    private volatile boolean reading;

    public static FileBrowseManager getInstance() { return INSTANCE; }

    public void addFileObserver(FileObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void removeFileObserver(FileObserver observer) { observers.remove(observer); }

    public boolean isReading() { return reading; }

    /** The storages of the connected device that are online. */
    public List<SDCardBean> getOnlineDev() {
        List<SDCardBean> list = new ArrayList<>();
        for (SDCardBean c : cards) if (c.isOnline()) list.add(c);
        return list;
    }

    /** The folder being browsed on that storage (its root at first). */
    public Folder getCurrentReadFile(SDCardBean card) {
        if (card == null || !cards.contains(card)) return null;
        return current.computeIfAbsent(card.getDevHandler(), h -> new Folder(null, null, "/ROOT"));
    }

    /** The device's storages as its info (polled again and again) or the lost link tell; browsing restarts only when they changed. */
    public void updateCards(BluetoothDevice device, List<SDCardBean> list) {
        if (key(list).equals(key(cards))) return;
        cards.clear();
        cards.addAll(list);
        current.clear();
        reading = false;
        for (FileObserver o : observers) o.onSdCardStatusChange(getOnlineDev());
    }

    private static String key(List<SDCardBean> list) {
        StringBuilder sb = new StringBuilder();
        for (SDCardBean c : list) sb.append(c.getDevice()).append('/').append(c.getDevHandler()).append('/').append(c.isOnline()).append(';');
        return sb.toString();
    }

    /** Enters a folder of the current one and reads its first page. */
    public int appenBrowse(FileStruct folder, SDCardBean card) {
        Folder parent = getCurrentReadFile(card);
        if (parent == null) return ERR_OFFLINE;
        if (reading) return ERR_BUSY;
        if (folder == null || folder.isFile()) return ERR_NOT_ALLOWED;
        current.put(card.getDevHandler(), new Folder(parent, folder, parent.getPath() + "/" + folder.getName()));
        return loadMore(card);
    }

    /** Goes back to the parent folder, reading it again when read is true. */
    public int backBrowse(SDCardBean card, boolean read) {
        Folder folder = getCurrentReadFile(card);
        if (folder == null) return ERR_OFFLINE;
        if (reading) return ERR_BUSY;
        if (folder.getParent() == null) return ERR_NOT_ALLOWED;
        Folder parent = (Folder) folder.getParent();
        parent.getChildFileStructs().clear();
        parent.setLoadFinished(false);
        current.put(card.getDevHandler(), parent);
        return read ? loadMore(card) : OK;
    }

    /** Reads the next page of the current folder. */
    @SuppressWarnings("rawtypes")
    public int loadMore(SDCardBean card) {
        Folder folder = getCurrentReadFile(card);
        BluetoothDevice device = card == null ? null : card.getDevice();
        if (folder == null || device == null) return ERR_OFFLINE;
        if (reading) return ERR_BUSY;
        if (folder.isLoadFinished()) {
            for (FileObserver o : observers) o.onFileReadStop(true);
            return OK;
        }
        reading = true;
        for (FileObserver o : observers) o.onFileReadStart();
        PathData request = new PathData(card.getDevHandler(), folder.getPath(), folder.getChildFileStructs().size(), PAGE_SIZE);
        RCSPController.getInstance().sendRcspCommand(device, new CommandBase(OP_BROWSE, browseParam(request)),
                new com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDevice d, CommandBase cmd) {
                        reading = false;
                        if (cmd.getStatus() != 0) {
                            for (FileObserver o : observers) o.onFileReadFailed(cmd.getStatus());
                            return;
                        }
                        ByteBuffer b = ByteBuffer.wrap((byte[]) cmd.getResponse());
                        boolean more = b.get() != 0;
                        int n = b.get() & 0xFF;
                        List<FileStruct> page = new ArrayList<>();
                        for (int i = 0; i < n; i++) {
                            boolean file = b.get() != 0;
                            int cluster = b.getInt();
                            long size = b.getInt() & 0xFFFFFFFFL;
                            byte[] name = new byte[b.get() & 0xFF];
                            b.get(name);
                            page.add(new FileStruct(file, new String(name, StandardCharsets.UTF_8), cluster, size, card.getIndex()));
                        }
                        folder.getChildFileStructs().addAll(page);
                        folder.setLoadFinished(!more);
                        for (FileObserver o : observers) o.onFileReceiver(page);
                        for (FileObserver o : observers) o.onFileReadStop(!more);
                    }

                    @Override
                    public void onErrCode(BluetoothDevice d, BaseError error) {
                        reading = false;
                        for (FileObserver o : observers) o.onFileReadFailed(error.getSubCode());
                    }
                });
        return OK;
    }

    private static byte[] browseParam(PathData p) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = ByteBuffer.allocate(4).putInt(p.getDevHandler()).array();
        out.write(h, 0, 4);
        out.write(p.getOffset() >> 8);
        out.write(p.getOffset());
        out.write(p.getCount());
        byte[] path = p.getPath().getBytes(StandardCharsets.UTF_8);
        out.write(path, 0, path.length);
        return out.toByteArray();
    }

    private static byte[] fileParam(int op, SDCardBean card, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (op >= 0) out.write(op);
        byte[] h = ByteBuffer.allocate(4).putInt(card.getDevHandler()).array();
        out.write(h, 0, 4);
        byte[] p = path.getBytes(StandardCharsets.UTF_8);
        out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** Deletes the files of the current folder one after another; the callback hears of each, then the end. */
    public void deleteFile(SDCardBean card, List<FileStruct> files, DeleteCallback callback) {
        Folder folder = getCurrentReadFile(card);
        if (folder == null || card.getDevice() == null) {
            if (callback != null) {
                for (FileStruct f : files) callback.onError(ERR_OFFLINE, f);
                callback.onFinish();
            }
            return;
        }
        deleteNext(card, folder, new ArrayList<>(files), 0, callback);
    }

    @SuppressWarnings("rawtypes")
    private void deleteNext(SDCardBean card, Folder folder, List<FileStruct> files, int i, DeleteCallback callback) {
        if (i >= files.size()) {
            if (callback != null) callback.onFinish();
            return;
        }
        FileStruct f = files.get(i);
        RCSPController.getInstance().sendRcspCommand(card.getDevice(),
                new CommandBase(OP_DELETE, fileParam(-1, card, folder.getPath() + "/" + f.getName())),
                new com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDevice d, CommandBase cmd) {
                        if (cmd.getStatus() == 0) {
                            folder.getChildFileStructs().remove(f);
                            if (callback != null) callback.onSuccess(f);
                        } else if (callback != null) {
                            callback.onError(cmd.getStatus(), f);
                        }
                        deleteNext(card, folder, files, i + 1, callback);
                    }

                    @Override
                    public void onErrCode(BluetoothDevice d, BaseError error) {
                        if (callback != null) callback.onError(error.getSubCode(), f);
                        deleteNext(card, folder, files, i + 1, callback);
                    }
                });
    }

    /** Asks the device to play a file of the current folder; OnFlayCallback tells whether it started. */
    @SuppressWarnings("rawtypes")
    public int playFile(FileStruct file, SDCardBean card) {
        Folder folder = getCurrentReadFile(card);
        if (folder == null || card.getDevice() == null) return ERR_OFFLINE;
        if (file == null || !file.isFile()) return ERR_NOT_ALLOWED;
        RCSPController.getInstance().sendRcspCommand(card.getDevice(),
                new CommandBase(RCSPController.OP_PLAYBACK, fileParam(0, card, folder.getPath() + "/" + file.getName())),
                new com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDevice d, CommandBase cmd) {
                        for (FileObserver o : observers) o.OnFlayCallback(cmd.getStatus() == 0);
                    }

                    @Override
                    public void onErrCode(BluetoothDevice d, BaseError error) {
                        for (FileObserver o : observers) o.OnFlayCallback(false);
                    }
                });
        return OK;
    }
}
