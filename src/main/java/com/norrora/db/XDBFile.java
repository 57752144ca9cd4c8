/*
 * Wraps java.io file operations behind static helpers that report failure as a false, null or zero
 * result instead of throwing, logging each exception through FileLog. The helpers test for files
 * and folders, create them, read and write whole files or byte ranges, remove files and directory
 * contents, copy a file between directories, unpack a zip archive and compute a hex file digest.
 * The helpers share no state, so they may be called in any order. The unzip and hash paths chain
 * private helpers: xdbFileUnzip feeds each file entry to xdbFileUnzipEntry, and xdbCalculateHash
 * turns the digest into text with xdbByteArray2Hex.
 */
package com.norrora.db;

import com.sec.android.norrora.log.FileLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XDBFile {
    public static boolean xdbFileExists(final String szFileName) {
        boolean bRet = false;
        File file;
        file = new File(szFileName);
        // A file that exists but cannot be read counts as absent here, so callers get true only
        // when a read can proceed.
        if (file.exists() && file.canRead())
        {
            bRet = true;
        }
        return bRet;
    }


    public static boolean xdbFileExists(final String targetDirPath, final String targetName) {
        boolean bRet = true;
        File targetFile = new File(targetDirPath, targetName);
        // Unlike the one-argument form, this checks existence only, not readability, and logs the
        // absolute path of the missing file.
        if (targetFile == null || !targetFile.exists()) {
            bRet = false;
            FileLog.DEBUG.I("doesn't exist target file: " + targetFile.getAbsolutePath());
        }
        return bRet;
    }

    public static boolean xdbFolderExist(final String szPath) {
        boolean bRet = false;
        try {
            File folder = new File(szPath);
            // A path that exists as a regular file also yields false, since only isDirectory is
            // tested.
            if( folder.isDirectory() == false ) {
                 FileLog.DEBUG.I("Folder is not Exist!!");
            }
            else
                 bRet = true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return bRet;
    }

    public boolean xdbFileCreate(final String szPath) {
        boolean bRet = false;
        File file;
        try {
            file = new File(szPath);
            // createNewFile returns false when the file already exists, so false means either an
            // existing file or an IOException.
            bRet = file.createNewFile();
        } catch (IOException e) {
            FileLog.DEBUG.E(e.toString());
        }
        return bRet;
    }

    public static boolean xdbFolderCreate(final String szPath) {
        boolean bRet = false;
        try {
            File folder = new File(szPath);
            // An existing directory skips mkdirs and still returns true, so the result means the
            // folder is present afterwards, not that it was newly made.
            if( folder.isDirectory() == false ) {
                 if (folder.mkdirs() == false)
                     return bRet;
                 else
                     FileLog.DEBUG.H("make [" + szPath + "] folder");
            }
            bRet = true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return bRet;
    }

    //****************************
    //cannot support over 2G file!!
    public static long xdbFileGetSize(final String szPath) {
        long lRet = 0;
        File file;
        DataInputStream input = null;

        try {
            file = new File(szPath);
            if (file != null && file.exists()) {
                input = new DataInputStream(new FileInputStream(file));
                // The size comes from available() on a freshly opened stream and is narrowed to
                // int range, which is why the note above limits this to files under 2 GB; a
                // missing file returns 0, the same as an empty one.
                lRet = input.available();
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
        return lRet;
    }

    public static byte[] xdbFileRead(final String szFile) {
        byte[] bReadBuff = null;
        int fileSize;
        FileInputStream fis = null;
        int iRet;

        try {
            fis = new FileInputStream(szFile);
            // The buffer is sized from available() and filled with one read call, so the returned
            // array holds the whole file only when that single read fills it; an IOException
            // leaves the result null.
            fileSize = fis.available();

            bReadBuff = new byte[fileSize];
            iRet = fis.read(bReadBuff); // read buffer from file
            if (iRet < 0) {
                FileLog.DEBUG.E("");
                bReadBuff = null;
            }
        } catch (IOException e) {
            FileLog.DEBUG.E(e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
        return bReadBuff;
    }

    public static boolean xdbFileRead(final String szPath, byte[] buffer, int nOffset, int nSize) {
        DataInputStream input = null;
        int ret = 0;

        // A zero or negative size is refused before the file is opened.
        if (nSize <= 0)
            return false;

        try {
            input = new DataInputStream(new FileInputStream(szPath));
            // Up to nSize bytes are placed at buffer[nOffset..], always from the start of the
            // file; a short read still returns true, while an empty file gives -1 and so false.
            ret = input.read(buffer, nOffset, nSize);
        }
        catch (Exception e) {
            ret = -1;
            FileLog.DEBUG.E(e.toString());
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
        if(ret == -1)
            return false;
        else
            return true;
    }

    public static boolean xdbFileWrite(final String szPath, int nSize, Object data) {
        DataOutputStream out = null;
        boolean bRet = false;
        // The cast happens before the try block, so an argument that is not a byte array throws
        // ClassCastException to the caller instead of returning false.
        byte[] tmp = (byte [])data;

        try {
            // FileOutputStream truncates an existing file, so only the first nSize bytes of data
            // remain in it afterwards.
            out = new DataOutputStream(new FileOutputStream(szPath));
            out.write(tmp, 0, nSize);
            // The finally block still closes the stream after this return; a failing close is only
            // logged and true is still returned.
            return true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
        return bRet;
    }

    public static boolean xdbFileWrite(final String szPath, Object data) {
        ObjectOutputStream out = null;
        boolean bRet = false;

        try {
            out = new ObjectOutputStream(new FileOutputStream(szPath));
            // Java serialization is used here, so data must be Serializable or writeObject throws
            // and the method returns false.
            out.reset();
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
        return bRet;
    }

    public static boolean xdbFileCreateWrite(final String szPath, final byte[] buf) {
        DataOutputStream out = null;
        boolean bRet = false;

        try {
            out = new DataOutputStream(new FileOutputStream(szPath));
            out.write(buf);
            return true;
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
        return bRet;
    }

    public static boolean xdbFileDirRemove(final String szPath) {
        try {
            File targetDir = new File(szPath);
            if (targetDir != null && targetDir.exists() && targetDir.isDirectory()) {
                File file;
                // Only the direct entries are deleted and the directory itself stays; a non-empty
                // subdirectory cannot be deleted by File.delete, which makes the method return
                // false.
                String[] allFiles = targetDir.list();
                if (allFiles != null) {
                    for (String filename : allFiles) {
                        file = new File(szPath, filename);
                        // Deletion stops at the first failure, leaving entries already deleted in
                        // this loop gone.
                        if (!file.delete())
                            return false;
                    }
                }
            }
        }
        catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
            FileLog.DEBUG.E(e.toString());
            return false;
        }
        // A path that does not exist or is not a directory returns true, since there is nothing to
        // empty.
        return true;
    }

    public static boolean xdbFileRemove(final String szPath) {
        try {
            File file = new File(szPath);
            // A missing file counts as success; false comes only from a failed delete or an
            // exception.
            if (file.exists() && !file.delete())
                return false;
        }
        catch (Exception e) {
            FileLog.DEBUG.printStackTrace(e);
            return false;
        }
        return true;
    }

    public static boolean xdbFileCopy(final String sourceDirPath, final String targetDirPath, String fileName) {
        RandomAccessFile reader = null;
        FileOutputStream writer = null;
        byte[] fileBuffer = null;
        boolean bRet = false;
        try {
            File sourceFile = new File(sourceDirPath, fileName);
            if (sourceFile != null && sourceFile.exists()) {
                reader = new RandomAccessFile(sourceFile, "r");
                // The whole source is read into memory with its length cast to int, so the copy
                // needs a buffer as large as the file.
                fileBuffer = new byte[(int) sourceFile.length()];
                if (reader != null)
                    reader.readFully(fileBuffer);

                File targetDirFile = new File(targetDirPath);
                // The mkdirs result is not checked; if the folder still cannot be made, the
                // FileOutputStream below throws and the method returns false.
                if (!targetDirFile.exists())
                    targetDirFile.mkdirs();

                File targetFile = new File(targetDirPath, fileName);
                if (targetFile != null && fileBuffer != null) {
                    writer = new FileOutputStream(targetFile);
                    writer.write(fileBuffer);
                    writer.flush();
                    // The second argument false makes the copy readable by all users, not only the
                    // owner.
                    targetFile.setReadable(true, false);
                    bRet = true;
                }
            }
        } catch (Exception e) {
            FileLog.DEBUG.E("Exception in copy : ");
            FileLog.DEBUG.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E("Error closing : ");
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E("Error closing : ");
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
        }
        return bRet;
    }

    public static boolean xdbFileUnzip(File zipFile, File targetDir) {
        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry zentry = null;
        boolean bResult = false;

        try {
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);

            FileLog.DEBUG.H("start unzip file:" + zipFile.getAbsolutePath() + " to target directory:" + targetDir.getAbsolutePath());
            // For example, an entry named ../x.txt resolves to the parent of targetDir, fails the
            // prefix check below and is skipped while later entries continue.
            while ((zentry = zis.getNextEntry()) != null) {
                String fileNameToUnzip = zentry.getName();
                File targetFile = new File(targetDir, fileNameToUnzip);
                // skip entries that would resolve outside the target directory
                if (!targetFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    FileLog.DEBUG.E("Skip entry outside target directory : " + fileNameToUnzip);
                    continue;
                }
                if (zentry.isDirectory()) {
                    File path = new File(targetFile.getAbsolutePath());
                    if (!path.isDirectory())
                        path.mkdirs();
                }
                else {
                    File path = new File(targetFile.getParent());
                    if (!path.isDirectory())
                        path.mkdirs();
                    // bResult is overwritten by each file entry, so the returned value reflects
                    // only the last file written; an archive with only directories or skipped
                    // entries returns false.
                    bResult = xdbFileUnzipEntry(zis, targetFile);
                }
            }
        }
        catch (Exception e) {
            FileLog.DEBUG.E("Exception in unzip : ");
            FileLog.DEBUG.printStackTrace(e);
        }
        finally {
            try {
                if (zis != null)
                    zis.close();
                if (fis != null)
                    fis.close();
            }
            catch (IOException e) {
                FileLog.DEBUG.E("Error closing : ");
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        return bResult;
    }

    private static boolean xdbFileUnzipEntry(ZipInputStream zis, File targetFile) throws Exception {
        FileOutputStream fos = null;
        boolean bRet = true;
        // 1024*1000 gives a buffer of 1,024,000 bytes, reused for every read from the current
        // entry.
        int BUFFER_SIZE = 1024*1000;
        try {
            fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            // ZipInputStream.read returns -1 at the end of the current entry, not the whole
            // archive, so the caller can move on with getNextEntry.
            while ((len = zis.read(buffer)) != -1) {
                if (len == 0) {
                    // A zero-length read ends the copy with false; the finally block still closes
                    // the output file.
                    return false;
                }
                fos.write(buffer, 0, len);
            }
        }
        catch (Exception e) {
            bRet = false;
            FileLog.DEBUG.E("Exception in unzipEntry : ");
            FileLog.DEBUG.printStackTrace(e);
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E("Error closing : ");
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
        }
        return bRet;
    }

    public static String xdbFileGetHash(String Path, String fileName, String hashMethod) {
        // The two parts are joined without a separator, so Path must end with one: "/data/" plus
        // "a.bin" gives "/data/a.bin".
        String fullfileName = Path + fileName;
        MessageDigest method = null;
        try {
            method = MessageDigest.getInstance(hashMethod);
        } catch (NoSuchAlgorithmException e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        return xdbCalculateHash(method, fullfileName);
    }
    public static String xdbCalculateHash(MessageDigest algorithm, String fileName) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(fileName));
            BufferedInputStream bis = new BufferedInputStream(fis);
            DigestInputStream dis = new DigestInputStream(bis, algorithm);

            while (dis.read() != -1);
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.printStackTrace(e);
        } catch (IOException e) {
            FileLog.DEBUG.printStackTrace(e);
        }

        // digest() runs even after a read error and then covers only the bytes read so far, none
        // if the file was not found; it also resets the MessageDigest so it can be reused.
        byte[] hash = algorithm.digest();

        if ( fis != null ) {
            try {
                fis.close();
            } catch (IOException e) {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        return xdbByteArray2Hex(hash);
    }

    private static String xdbByteArray2Hex(byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // Each byte becomes two lowercase hex digits, with negative bytes shown unsigned: the
            // bytes 0x0A and (byte)0xFF give "0aff".
            formatter.format("%02x", b);
        }
        
        String fotmatter_toString = formatter.toString();
        formatter.close();

        return fotmatter_toString;
    }
}
