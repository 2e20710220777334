/*
 * Base for beans that carry a highlight state: the update and automation_error flags decide
 * whether getStyle emits an inline CSS background, and subclasses supply fresh copies through
 * getNewInstance.
 */
package automation.bean;

public abstract class AutomationBean {

	protected String automation_color = "red";

	private boolean update;

	private boolean automation_error;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;

	}

	/**
	 * With the default color and either flag set this yields "background-color:red;"; with both
	 * flags false it yields an empty string.
	 */
	public String getStyle() {
		if (update || automation_error)
			return new StringBuilder().append("background-color:").append(automation_color).append(";").toString();
		else
			return "";
	}

	abstract public AutomationBean getNewInstance();

	public String getAutomation_color() {
		return automation_color;
	}

	public void setAutomation_color(String automation_color) {
		this.automation_color = automation_color;
	}

	public boolean isAutomation_error() {
		return automation_error;
	}

	public void setAutomation_error(boolean automation_error) {
		this.automation_error = automation_error;
	}

}
