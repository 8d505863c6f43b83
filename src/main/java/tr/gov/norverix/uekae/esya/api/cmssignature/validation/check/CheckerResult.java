/*
 * Records the outcome of one checker: its name and class, a status, an optional result object and
 * messages, plus the results of inner checkers, which nest into a tree. getCheckResult renders one
 * level of it as text.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.IValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/** The outcome of one checker, with its messages and the results of its inner checkers. */
public class CheckerResult {

    private String checkerName;
    private Class<?> checkerClass;
    private Types.CheckerResult_Status resultStatus;
    private Object resultObject;
    /**
     * getMessages and getCheckerResults hand out these lists themselves, so a caller's changes
     * alter this result.
     */
    private final List<IValidationResult> messages = new ArrayList<IValidationResult>();
    private final List<CheckerResult> checkerResults = new ArrayList<CheckerResult>();

    public void setCheckerName(String name, Class<?> checkerClass) {
        this.checkerName = name;
        this.checkerClass = checkerClass;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public Class<?> getCheckerClass() {
        return checkerClass;
    }

    /**
     * Takes only ValidationMessage, while the list is typed to the wider IValidationResult.
     */
    public void addMessage(ValidationMessage message) {
        messages.add(message);
    }

    public List<IValidationResult> getMessages() {
        return messages;
    }

    public void setResultStatus(Types.CheckerResult_Status status) {
        this.resultStatus = status;
    }

    public Types.CheckerResult_Status getResultStatus() {
        return resultStatus;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void addCheckerResult(CheckerResult result) {
        checkerResults.add(result);
    }

    public List<CheckerResult> getCheckerResults() {
        return checkerResults;
    }

    /** The checker name, its status and its messages as text. */
    public String getCheckResult() {
        StringBuilder sb = new StringBuilder();
        // For name "X", status SUCCESS and messages "a" and "b" this gives "X: SUCCESS", then "a"
        // and "b" each on its own line; an unset name or status prints as null.
        sb.append(checkerName).append(": ").append(resultStatus);
        // Only this result's own messages are written; inner checker results are left out.
        for (IValidationResult m : messages)
            sb.append('\n').append(m);
        return sb.toString();
    }
}
