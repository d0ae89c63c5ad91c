/*
 * Describes bank account details on top of the state inherited from Captchar. The outer class
 * holds a single Bank value. Bank splits accounts into two lists, company and person, and each
 * list element is a Banks record of nine String fields. The nested classes are static, so they can
 * be built and filled on their own and then attached through setBank. Every class here overrides
 * toString to print its contents, which nests each list's element strings.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class CompanyBank extends Captchar{
	
	/**
	 * Null until setBank is called, and toString then prints bank=null.
	 */
	private Bank bank;
	
	private static final long serialVersionUID = 1L;

	public Bank getBank() {
 		return bank;
 	}

 	public void setBank(Bank bank) {
 		this.bank = bank;
 	}

	/**
	 * Includes the inherited logid, errno and errmsg after the nested bank text.
	 */
	@Override
	public String toString() {
		return "CompanyBank [bank=" + bank + ", logid=" + logid + ", errno="
				+ errno + ", errmsg=" + errmsg + "]";
	}

	/**
	 * Static nested, so code outside refers to it as CompanyBank.Bank and can create it without a
	 * CompanyBank instance.
	 */
	public static class Bank {
		/**
		 * Both lists share the Banks element type and are set independently. Either may be null or
		 * empty with no effect on the other.
		 */
		private List<Banks> company;
		private List<Banks>person;
		
		public List<Banks> getCompany() {
			return company;
		}
		public void setCompany(List<Banks> company) {
			this.company = company;
		}
		public List<Banks> getPerson() {
			return person;
		}
		public void setPerson(List<Banks> person) {
			this.person = person;
		}
		@Override
		public String toString() {
			return "Bank [company=" + company + ", person=" + person + "]";
		}
		/**
		 * Nested a level further down, so outside code names it CompanyBank.Bank.Banks. It is a
		 * flat holder with no behaviour beyond its accessors and toString.
		 */
		public static class Banks
		{
			private String bank_name;
			private String user_name;
			/**
			 * The account number is text, so leading zeros and separators are kept exactly as set.
			 */
			private String bank_num;
			private String deposit_bank;
			private String bank_logo;
			private String icon;
			private String little_icon;
			private String password;
			/**
			 * A string flag rather than a boolean, so callers compare its text value.
			 */
			private String ispublic;
			public String getBank_name() {
				return bank_name;
			}
			public void setBank_name(String bank_name) {
				this.bank_name = bank_name;
			}
			public String getUser_name() {
				return user_name;
			}
			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}
			public String getBank_num() {
				return bank_num;
			}
			public void setBank_num(String bank_num) {
				this.bank_num = bank_num;
			}
			public String getDeposit_bank() {
				return deposit_bank;
			}
			public void setDeposit_bank(String deposit_bank) {
				this.deposit_bank = deposit_bank;
			}
			public String getBank_logo() {
				return bank_logo;
			}
			public void setBank_logo(String bank_logo) {
				this.bank_logo = bank_logo;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getLittle_icon() {
				return little_icon;
			}
			public void setLittle_icon(String little_icon) {
				this.little_icon = little_icon;
			}
			public String getPassword() {
				return password;
			}
			public void setPassword(String password) {
				this.password = password;
			}
			public String getIspublic() {
				return ispublic;
			}
			public void setIspublic(String ispublic) {
				this.ispublic = ispublic;
			}
			@Override
			public String toString() {
				return "Banks [bank_name=" + bank_name + ", user_name="
						+ user_name + ", bank_num=" + bank_num
						+ ", deposit_bank=" + deposit_bank + ", bank_logo="
						+ bank_logo + ", icon=" + icon + ", little_icon="
						+ little_icon + ", password=" + password + ", ispublic="
						+ ispublic + "]";
			}
		}
	}
}
