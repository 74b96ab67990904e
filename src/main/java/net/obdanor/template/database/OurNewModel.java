/*
 * News entity stored in OUR_NEW_MODEL that also acts as a parser. parseAndSave takes a jsoup
 * Document, builds one entity per selected element, replaces the table's contents with them and
 * returns the list. getAllNews reads the stored rows back through the same application-wide
 * DaoSession, so both methods depend on CocoonApplication having been created.
 */
package net.obdanor.template.database;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Entity mapped to table "OUR_NEW_MODEL".
 */
public class OurNewModel implements CocoonAsyncParser.ListParser<OurNewModel>{

    /**
     * The id is null until set; on insert the DAO fills it with the row id SQLite assigns.
     */
    private Long id;
    private String titleOurNew;
    private String imageOurNew;
    private String textOurNew;


    /**
     * Each field is read from the text of matching child tags. The id text goes through
     * Long.valueOf, so empty or non-numeric text throws NumberFormatException out of parseAndSave.
     */
    private OurNewModel(Element element){

        this.id = Long.valueOf(element.getElementsByTag("after add").text());
        this.titleOurNew = element.getElementsByTag("after add").text();
        this.imageOurNew = element.getElementsByTag("after add").text();
        this.textOurNew = element.getElementsByTag("after add").text();
    }

    public OurNewModel(Long id, String titleOurNew, String imageOurNew, String textOurNew) {
        this.id = id;
        this.titleOurNew = titleOurNew;
        this.imageOurNew = imageOurNew;
        this.textOurNew = textOurNew;
    }

    public OurNewModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitleOurNew() {
        return titleOurNew;
    }

    public void setTitleOurNew(String titleOurNew) {
        this.titleOurNew = titleOurNew;
    }

    public String getImageOurNew() {
        return imageOurNew;
    }

    public void setImageOurNew(String imageOurNew) {
        this.imageOurNew = imageOurNew;
    }

    public String getTextOurNew() {
        return textOurNew;
    }

    public void setTextOurNew(String textOurNew) {
        this.textOurNew = textOurNew;
    }


    @Override
    public List<OurNewModel> parseAndSave(Document pDocument, @Nullable String[] pIgnorableStrings) {

        // The list keeps the elements in document order.
        List<OurNewModel> ourNewModelList = new ArrayList<>();

        for (Element element : pDocument.select("after add") ) {

            ourNewModelList.add(new OurNewModel(element));

        }

        // All rows are removed only once the whole document has parsed, so the table ends up
        // holding only this document's elements, and a failed parse keeps the stored news. If
        // nothing matches, the table is left empty.
        CocoonApplication.getInstance().getDaoSession().getOurNewModelDao().deleteAll();

        // insertOrReplaceInTx writes every row in one transaction. Two elements with the same id
        // leave one row, holding the later element.
        if (ourNewModelList.size() != 0) {
            CocoonApplication.getInstance().getDaoSession().getOurNewModelDao().insertOrReplaceInTx(ourNewModelList);
        }

        // Clearing the session's cached entities means later loads build new objects from the
        // stored rows.
        CocoonApplication.getInstance().getDaoSession().clear();
        return ourNewModelList;
    }

    public static List<OurNewModel> getAllNews() {

        // Returns every stored row, or an empty list when the table is empty.
        return CocoonApplication.getInstance().getDaoSession().getOurNewModelDao().loadAll();
    }

    @Override
    public List<OurNewModel> parseAndSave(JSONArray pJsonArray, @Nullable String[] pIgnorableStrings) {
        // JSON input stores nothing and returns null.
        return null;
    }

}
