package utils;

import java.io.File;
import java.util.Comparator;

/** Orders files by name, newest-named (greatest) first, so that the latest saved sticker leads. */
public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        return second.getName().compareTo(first.getName());
    }
}
