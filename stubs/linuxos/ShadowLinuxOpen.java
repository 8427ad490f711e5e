// Stand-in for the POSIX open(2) of Android's libcore (libcore.io.Linux) under Robolectric, the host.
// Robolectric's ShadowLinux chooses the file's access from the permission bits (the third argument)
// instead of the flags, so a read-only open (IoBridge.open(path, O_RDONLY), which passes 0666) gets
// "rw": a missing file is created, empty, where a device answers ENOENT (BitmapFactory.decodeFile of a
// picture that isn't there left a 0-byte file at its path). This shadow reads the access from the flags.
package linuxos;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxOpen extends ShadowLinux {
    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        String access = (flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY ? "r" : "rw";
        try {
            return new RandomAccessFile(path, access).getFD();
        } catch (FileNotFoundException e) {
            throw new ErrnoException("open", OsConstants.ENOENT);
        } catch (IOException e) {
            throw new ErrnoException("open", OsConstants.EIO);
        }
    }
}
