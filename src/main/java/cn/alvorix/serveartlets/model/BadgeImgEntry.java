package cn.alvorix.serveartlets.model;

/**
 * The small and the big drawable id of one badge.
 */
public class BadgeImgEntry {

    private int img;
    private int bigImg;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getBigImg() {
        return bigImg;
    }

    public void setBigImg(int bigImg) {
        this.bigImg = bigImg;
    }
}
