/* Stand-in for the JieLi file-browse SDK: folder reading and storage changes. */
package com.jieli.filebrowse.interfaces;

import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.SDCardBean;
import java.util.List;

public interface FileObserver {
    void onFileReceiver(List<FileStruct> files);

    void onFileReadStop(boolean isEnd);

    void onFileReadStart();

    void onFileReadFailed(int reason);

    void onSdCardStatusChange(List<SDCardBean> onLineCards);

    /** Whether a file the app asked the device to play started. */
    void OnFlayCallback(boolean success);
}
