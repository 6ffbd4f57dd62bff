/* Stand-in for the JieLi file-browse SDK: the outcome of deleting files, one by one, then the end. */
package com.jieli.filebrowse.interfaces;

import com.jieli.filebrowse.bean.FileStruct;

public interface DeleteCallback {
    void onSuccess(FileStruct file);

    void onError(int code, FileStruct file);

    void onFinish();
}
