/*
 * Holds the details of one video line of an order as a plain mutable bean. Every field is read and
 * written through a matching getter and setter, with no checks, conversions or links between
 * fields. Prices come in two forms: three are text (Pay_price, Real_price, account_price) and one
 * is a double (vprice), and nothing here keeps them in step. Times are kept as unparsed strings.
 * An instance starts with null strings and zero numbers until its setters are called, and toString
 * renders every field, including those still at their defaults.
 */
package com.velvalin.dailyup.model;

/**
 * 订单中的视频详细信息 实例化bean
 */
public class OrderVideoInfoEntity{
	/**
	 * The field starts with a capital letter, but its accessors are getPay_price and setPay_price,
	 * so the bean property is pay_price while the field is Pay_price. Code that maps by field name
	 * must use the capitalised spelling, and the same holds for Paymentid.
	 */
	private String Pay_price;
	private int Paymentid;
	/**
	 * Held as text, not a number, so any arithmetic with vprice needs an explicit parse, which
	 * fails on null or non-numeric text.
	 */
	private String Real_price;
	private String account_price;
	private String createtime;
	private String endpaytime;
	private int pid;
	private String psubject;
	private String psubjectname;
	private String ptitle;
	private int pvideoid;
	private int pyear;
	private int quesid;
	private int quesno;
	private String sd_code;
	private int status;
	private int tedu;
	private int tid;
	private int tistest;
	private String tname;
	private String tpic;
	private int tschoolid;
	private String tschoolname;
	private int tstatus;
	private String ttechnicalname;
	private int ttype;
	private String visfree;
	private String vpath;
	private String vpic;
	/**
	 * The only price kept as a double, and a double cannot hold most decimal amounts exactly: 0.1
	 * + 0.2 gives 0.30000000000000004. Sums built from it need rounding before they are shown.
	 */
	private double vprice;
	private int pay_type;
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public String getPay_price() {
		return Pay_price;
	}
	public void setPay_price(String pay_price) {
		// No this prefix is needed, because the parameter pay_price differs in case from the field
		// Pay_price, so the assignment reaches the field. The same holds for setPaymentid and
		// setReal_price.
		Pay_price = pay_price;
	}
	public int getPaymentid() {
		return Paymentid;
	}
	public void setPaymentid(int paymentid) {
		Paymentid = paymentid;
	}
	public String getReal_price() {
		return Real_price;
	}
	public void setReal_price(String real_price) {
		Real_price = real_price;
	}
	public String getAccount_price() {
		return account_price;
	}
	public void setAccount_price(String account_price) {
		this.account_price = account_price;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getEndpaytime() {
		return endpaytime;
	}
	public void setEndpaytime(String endpaytime) {
		this.endpaytime = endpaytime;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getPsubject() {
		return psubject;
	}
	public void setPsubject(String psubject) {
		this.psubject = psubject;
	}
	public String getPsubjectname() {
		return psubjectname;
	}
	public void setPsubjectname(String psubjectname) {
		this.psubjectname = psubjectname;
	}
	public String getPtitle() {
		return ptitle;
	}
	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}
	public int getPvideoid() {
		return pvideoid;
	}
	public void setPvideoid(int pvideoid) {
		this.pvideoid = pvideoid;
	}
	public int getPyear() {
		return pyear;
	}
	public void setPyear(int pyear) {
		this.pyear = pyear;
	}
	public int getQuesid() {
		return quesid;
	}
	public void setQuesid(int quesid) {
		this.quesid = quesid;
	}
	public int getQuesno() {
		return quesno;
	}
	public void setQuesno(int quesno) {
		this.quesno = quesno;
	}
	public String getSd_code() {
		return sd_code;
	}
	public void setSd_code(String sd_code) {
		this.sd_code = sd_code;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getTedu() {
		return tedu;
	}
	public void setTedu(int tedu) {
		this.tedu = tedu;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getTistest() {
		return tistest;
	}
	public void setTistest(int tistest) {
		this.tistest = tistest;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public String getTpic() {
		return tpic;
	}
	public void setTpic(String tpic) {
		this.tpic = tpic;
	}
	public int getTschoolid() {
		return tschoolid;
	}
	public void setTschoolid(int tschoolid) {
		this.tschoolid = tschoolid;
	}
	public String getTschoolname() {
		return tschoolname;
	}
	public void setTschoolname(String tschoolname) {
		this.tschoolname = tschoolname;
	}
	public int getTstatus() {
		return tstatus;
	}
	public void setTstatus(int tstatus) {
		this.tstatus = tstatus;
	}
	public String getTtechnicalname() {
		return ttechnicalname;
	}
	public void setTtechnicalname(String ttechnicalname) {
		this.ttechnicalname = ttechnicalname;
	}
	public int getTtype() {
		return ttype;
	}
	public void setTtype(int ttype) {
		this.ttype = ttype;
	}
	public String getVisfree() {
		return visfree;
	}

	public void setVisfree(String visfree) {
		this.visfree = visfree;
	}

	public String getVpath() {
		return vpath;
	}
	public void setVpath(String vpath) {
		this.vpath = vpath;
	}
	public String getVpic() {
		return vpic;
	}
	public void setVpic(String vpic) {
		this.vpic = vpic;
	}
	public double getVprice() {
		return vprice;
	}
	public void setVprice(double vprice) {
		this.vprice = vprice;
	}
	@Override
	public String toString() {
		// Builds the text by concatenation, so a null string prints as the word null and an unset
		// number as 0. String values are wrapped in single quotes and numbers are not. paytime is
		// printed between createtime and endpaytime even though its field is declared below this
		// method, which Java allows.
		return "OrderVideoInfoEntity{" +
				"Pay_price='" + Pay_price + '\'' +
				", Paymentid=" + Paymentid +
				", Real_price='" + Real_price + '\'' +
				", account_price='" + account_price + '\'' +
				", createtime='" + createtime + '\'' +
				", paytime='" + paytime + '\'' +
				", endpaytime='" + endpaytime + '\'' +
				", pid=" + pid +
				", psubject='" + psubject + '\'' +
				", psubjectname='" + psubjectname + '\'' +
				", ptitle='" + ptitle + '\'' +
				", pvideoid=" + pvideoid +
				", pyear=" + pyear +
				", quesid=" + quesid +
				", quesno=" + quesno +
				", sd_code='" + sd_code + '\'' +
				", status=" + status +
				", tedu=" + tedu +
				", tid=" + tid +
				", tistest=" + tistest +
				", tname='" + tname + '\'' +
				", tpic='" + tpic + '\'' +
				", tschoolid=" + tschoolid +
				", tschoolname='" + tschoolname + '\'' +
				", tstatus=" + tstatus +
				", ttechnicalname='" + ttechnicalname + '\'' +
				", ttype=" + ttype +
				", visfree='" + visfree + '\'' +
				", vpath='" + vpath + '\'' +
				", vpic='" + vpic + '\'' +
				", vprice=" + vprice +
				", pay_type=" + pay_type +
				'}';
	}

	/**
	 * Declared after toString but part of the same instance state. Its position has no effect,
	 * because it has no initialiser and so starts as null like the other strings.
	 */
	private String paytime;

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
}
