package global.eye.technospectra.model;

/**
 * Holder for one unit-wise question. The no-arg constructor leaves srNo and marks at 0 and the
 * strings null; the caller fills it through the setters.
 */
public class Question {
    int srNo;
    /**
     * HTML text of the question.
     */
    String question;
    int marks;
    /**
     * The label of the paper the question came from, shown as its year.
     */
    String year;

    public Question() {
    }

    public int getSrNo() {
        return srNo;
    }

    public void setSrNo(int srNo) {
        this.srNo = srNo;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
