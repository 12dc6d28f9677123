package kz.privadex.astanamap;

/**
 * One row of the events list.
 */
public class ListFragmentItems {

    public final String title;
    public final String date;
    public final String textshort;
    public final String image;
    public final String link;
    /**
     * Chooses between loading the image from its URL and showing the nointernet picture.
     */
    public final boolean isInternetPresent;

    public ListFragmentItems(String title, String date, String textshort, String image, String link, boolean isInternetPresent) {
        this.title = title;
        this.date = date;
        this.textshort = textshort;
        this.image = image;
        this.link = link;
        this.isInternetPresent = isInternetPresent;
    }
}
