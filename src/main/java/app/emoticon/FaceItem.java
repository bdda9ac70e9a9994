package app.emoticon;

/**
 * One cell of a face page: the drawable, its code such as "[f001]" and its file name. An empty
 * cell has none of them.
 */
public class FaceItem {

    /**
     * Stays 0 unless set, just as code and fileName stay null.
     */
    private int resId;
    private String code;
    private String fileName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
