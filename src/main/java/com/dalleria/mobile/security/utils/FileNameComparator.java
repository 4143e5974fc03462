package com.dalleria.mobile.security.utils;

import com.dalleria.mobile.security.models.SelectableFile;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<SelectableFile> {

    @Override
    public int compare(SelectableFile lhs, SelectableFile rhs) {
        return new File(lhs.getPath()).getName().compareToIgnoreCase(new File(rhs.getPath()).getName());
    }
}
