package lanvomex;
public class BuildSmokeTest { @org.junit.Test public void t() {} }
