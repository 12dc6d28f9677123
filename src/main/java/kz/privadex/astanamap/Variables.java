/*
 * Holds three groups of string lists as package-private instance fields of an Activity subclass,
 * with no methods. Every list starts empty for each new instance, and nothing in this class fills,
 * clears or reads them. The first group uses a BD suffix, the second a BDMarker suffix, and the
 * third has no suffix.
 */
package kz.privadex.astanamap;

import android.app.Activity;

import java.util.ArrayList;

public class Variables extends Activity {


    /**
     * First group: fourteen lists with a BD suffix, one per field, such as id, title, date,
     * address and category.
     */
    ArrayList<String> IdBD = new ArrayList<String>();
    ArrayList<String> TitleBD = new ArrayList<String>();
    ArrayList<String> DateBD = new ArrayList<String>();
    ArrayList<String> DateLongBD = new ArrayList<String>();
    ArrayList<String> AddressBD = new ArrayList<String>();
    ArrayList<String> ContactsBD = new ArrayList<String>();
    ArrayList<String> EntryBD = new ArrayList<String>();
    ArrayList<String> TextshortBD = new ArrayList<String>();
    ArrayList<String> TextalltBD = new ArrayList<String>();
    ArrayList<String> CategoryBD = new ArrayList<String>();
    ArrayList<String> FavoritesBD = new ArrayList<String>();
    ArrayList<String> ReminderBD = new ArrayList<String>();
    ArrayList<String> ImageBD = new ArrayList<String>();
    ArrayList<String> LinkBD = new ArrayList<String>();

    /**
     * Second group: fourteen lists with a BDMarker suffix. Latitude and longitude are stored as
     * strings here, so code that places map markers must parse them into numbers first.
     */
    ArrayList<String> NameBDMarker = new ArrayList<String>();
    ArrayList<String> IdBDMarker = new ArrayList<String>();
    ArrayList<String> AdressBDMarker = new ArrayList<String>();
    ArrayList<String> TelephoneBDMarker = new ArrayList<String>();
    ArrayList<String> WorktimeBDMarker = new ArrayList<String>();
    ArrayList<String> LatitudeBDMarker = new ArrayList<String>();
    ArrayList<String> LongitudeBDMarker = new ArrayList<String>();
    ArrayList<String> CategoryBDMarker = new ArrayList<String>();
    ArrayList<String> kuhnyaBDMarker = new ArrayList<String>();
    ArrayList<String> schetBDMarker = new ArrayList<String>();
    ArrayList<String> musikBDMarker = new ArrayList<String>();
    ArrayList<String> vhodBDMarker = new ArrayList<String>();
    ArrayList<String> chas_igryBDMarker = new ArrayList<String>();
    ArrayList<String> hotel_priceBDMarker = new ArrayList<String>();


    /**
     * Third group: thirteen unsuffixed lists naming the same fields as the first group except
     * DateLongBD, with Images in place of ImageBD.
     */
    ArrayList<String> Title = new ArrayList<String>();
    ArrayList<String> Id = new ArrayList<String>();
    ArrayList<String> Date = new ArrayList<String>();
    ArrayList<String> Address = new ArrayList<String>();
    ArrayList<String> Contacts = new ArrayList<String>();
    ArrayList<String> Entry = new ArrayList<String>();
    ArrayList<String> Textshort = new ArrayList<String>();
    ArrayList<String> Textallt = new ArrayList<String>();
    ArrayList<String> Category = new ArrayList<String>();
    ArrayList<String> Favorites = new ArrayList<String>();
    ArrayList<String> Reminder = new ArrayList<String>();
    ArrayList<String> Images = new ArrayList<String>();
    ArrayList<String> Link = new ArrayList<String>();
}
