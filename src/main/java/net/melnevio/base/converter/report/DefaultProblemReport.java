/*
 * Renders the report as text inside braces, with one line per stored problem in no fixed order,
 * showing level, category, ID, message and count.
 */
package net.melnevio.base.converter.report;

public class DefaultProblemReport extends AbstractProblemReport{
  @Override
  public String toString() {
    StringBuilder retVal = new StringBuilder("Report {\n");
    for(Problem problem:this){
      retVal.append(problem.getReportLevel().name()).append(": ").append(problem.getCategory().name()).append(":").append(problem.getId()).append(">\"").append(problem.getMessage()).append("[count:").append(problem.getCount()).append("]\"\n");
    }
    return retVal.append("}").toString();
  }
}
