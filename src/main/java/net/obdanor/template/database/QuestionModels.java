/*
 * Holds one question and also serves as its own parser and store access. parseAndSave turns each
 * question_model element of a jsoup document into a QuestionModels through the private Element
 * constructor and replaces the QUESTION_MODELS table with them. getRandomQuestionsAndAnswers then
 * reads a shuffled game's worth back out, and the Parcelable half lets a question travel between
 * screens in a Bundle. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so those two must change together.
 */
package net.obdanor.template.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Entity mapped to table "QUESTION_MODELS": one quiz question with its correct answer, up to three
 * wrong ones (an unused one is empty) and its level.
 */
public class QuestionModels implements CocoonAsyncParser.ListParser<QuestionModels>, Parcelable {

    private Long id;
    private String question;
    private String correctAnswer;
    private String wrongAnswer1;
    private String wrongAnswer2;
    private String wrongAnswer3;
    /**
     * A draw for level 0 adds no filter, so this value matters only when a specific level is
     * requested.
     */
    private int difficultyLevel;

    /**
     * Reads one question_model element of the quiz file. Long.valueOf and Integer.valueOf throw
     * NumberFormatException when id or difficulty_level is not a decimal number, and that aborts
     * the whole parse.
     */
    private QuestionModels(Element element) {

        this.id = Long.valueOf(element.getElementsByTag("id").text());
        // text() joins the text of every matching descendant, so two question tags end up in one
        // string, and a missing tag gives an empty string.
        this.question = element.getElementsByTag("question").text();
        this.correctAnswer = element.getElementsByTag("correct_answer").text();
        this.wrongAnswer1 = element.getElementsByTag("wrong_answer_1").text();
        this.wrongAnswer2 = element.getElementsByTag("wrong_answer_2").text();
        this.wrongAnswer3 = element.getElementsByTag("wrong_answer_3").text();
        this.difficultyLevel = Integer.valueOf(element.getElementsByTag("difficulty_level").text());
    }

    public QuestionModels(Long id, String question, String correctAnswer, String wrongAnswer1,
                          String wrongAnswer2, String wrongAnswer3, int difficultyLevel) {
        this.id = id;
        this.question = question;
        this.correctAnswer = correctAnswer;
        this.wrongAnswer1 = wrongAnswer1;
        this.wrongAnswer2 = wrongAnswer2;
        this.wrongAnswer3 = wrongAnswer3;
        this.difficultyLevel = difficultyLevel;
    }

    public QuestionModels() {
    }

    private QuestionModels(Parcel in) {
        // Delegates to the full constructor; Java evaluates its arguments left to right, matching
        // writeToParcel's order: the id as a nullable value, five strings, then the level.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getWrongAnswer1() {
        return wrongAnswer1;
    }

    public void setWrongAnswer1(String wrongAnswer1) {
        this.wrongAnswer1 = wrongAnswer1;
    }

    public String getWrongAnswer2() {
        return wrongAnswer2;
    }

    public void setWrongAnswer2(String wrongAnswer2) {
        this.wrongAnswer2 = wrongAnswer2;
    }

    public String getWrongAnswer3() {
        return wrongAnswer3;
    }

    public void setWrongAnswer3(String wrongAnswer3) {
        this.wrongAnswer3 = wrongAnswer3;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    /**
     * Replaces the table's rows with the document's question_model elements.
     */
    @Override
    public List<QuestionModels> parseAndSave(Document pDocument, @Nullable String[] pIgnorableStrings) {

        List<QuestionModels> questionModelsList = new ArrayList<>();

        // select finds question_model elements anywhere in the document, in document order, so the
        // list keeps the file's order.
        for (Element element : pDocument.select("question_model")) {

            questionModelsList.add(new QuestionModels(element));

        }

        // Cleared only once the whole document has parsed, so a failed parse keeps the old rows.
        CocoonApplication.getInstance().getDaoSession().getQuestionModelsDao().deleteAll();

        // With no elements, the table is left empty by the delete above.
        if (questionModelsList.size() != 0) {
            // insertOrReplace keeps each id from the file, so when an id repeats, only its last
            // question remains.
            CocoonApplication.getInstance().getDaoSession().getQuestionModelsDao().insertOrReplaceInTx(questionModelsList);
        }

        // Clearing the session drops its cached entity objects, so later loads read the new rows
        // instead of instances held from before the replace.
        CocoonApplication.getInstance().getDaoSession().clear();
        return questionModelsList;
    }

    @Override
    public List<QuestionModels> parseAndSave(JSONArray pJsonArray, @Nullable String[] pIgnorableStrings) {
        return null;
    }

    /**
     * The questions of one game: at most 20 of the level's questions in random order. Difficulty
     * 0, the time challenge, draws from every level.
     */
    public static List<QuestionModels> getRandomQuestionsAndAnswers(int difficultyLevel) {
        // orderRaw("RANDOM()") lets SQLite shuffle the rows and limit(20) keeps the first twenty,
        // so a level with 12 questions yields all 12 in random order and one with 50 yields 20 of
        // them.
        QueryBuilder<QuestionModels> queryBuilder = CocoonApplication.getInstance().getDaoSession()
                .getQuestionModelsDao().queryBuilder().orderRaw("RANDOM()").limit(20);
        // Added after orderRaw and limit, yet greenDAO still places the WHERE before ORDER BY and
        // LIMIT when it builds the SQL.
        if (difficultyLevel != 0) {
            queryBuilder.where(QuestionModelsDao.Properties.DifficultyLevel.eq(difficultyLevel));
        }
        return queryBuilder.list();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long so a null id survives the trip; the Parcel constructor reads it
        // back with readValue.
        dest.writeValue(id);
        dest.writeString(question);
        dest.writeString(correctAnswer);
        dest.writeString(wrongAnswer1);
        dest.writeString(wrongAnswer2);
        dest.writeString(wrongAnswer3);
        dest.writeInt(difficultyLevel);
    }

    /**
     * Android uses this to rebuild the object from a Parcel, for example when getParcelable reads
     * it from a Bundle.
     */
    public static final Creator<QuestionModels> CREATOR = new Creator<QuestionModels>() {
        @Override
        public QuestionModels createFromParcel(Parcel in) {
            return new QuestionModels(in);
        }

        @Override
        public QuestionModels[] newArray(int size) {
            return new QuestionModels[size];
        }
    };
}
