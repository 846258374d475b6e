/*
 * Renders the inherited problems as text, one line per entry between "Report {" and "}".
 */
package net.melnevio.converter.report;

public class DefaultProblemReport extends AbstractProblemReport {

    @Override
    public String toString() {
        StringBuilder retVal = new StringBuilder().append("Report {\n");
        for (Problem problem : this) {
            // Gives lines such as WARNING: FONT_MISSING:f1>"msg[count:2]", in map iteration order.
            retVal.append(problem.getReportLevel().name()).append(": ").append(problem.getCategory().name()).append(":")
                    .append(problem.getId()).append(">\"").append(problem.getMessage()).append("[count:")
                    .append(problem.getCount()).append("]\"\n");
        }
        return retVal.append("}").toString();
    }

}
