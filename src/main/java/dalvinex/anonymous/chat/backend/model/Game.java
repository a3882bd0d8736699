package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A game as game.php, gameanswer.php, gamecommand.php and settings.php return it: the game's info
 * and the question to show now. Either part may be missing.
 */
public class Game {

    @SerializedName("info")
    private GameInfo info;
    @SerializedName("question")
    private Question question;

    public GameInfo getInfo() {
        return info;
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * One question. type is "info" (nothing to answer), "close" (pick one of answers) or "open"
     * (type a text; the first answer, if any, holds the text sent before).
     */
    public static class Question {

        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private String type;
        @SerializedName("text")
        private String questionText;
        @SerializedName("button")
        private String button;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("answers")
        private List<Answer> answers;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getQuestionText() {
            return questionText;
        }

        public String getButton() {
            return button;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<Answer> getAnswers() {
            return answers;
        }
    }
}
